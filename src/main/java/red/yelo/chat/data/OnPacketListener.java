/*
 * Declares an onPacket callback that receives a Smack Stanza, under BaseManagerInterface.
 */
package red.yelo.chat.data;

import org.jivesoftware.smack.packet.Stanza;

import red.yelo.chat.intent.BaseManagerInterface;

public interface OnPacketListener  extends BaseManagerInterface{
	public void onPacket(Stanza packet);
}
