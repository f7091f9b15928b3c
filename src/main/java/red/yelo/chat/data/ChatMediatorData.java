/*
 * Passes chat messages through an unbounded queue and notifies observers after each put, so they
 * can poll the new message.
 */
package red.yelo.chat.data;

import java.util.Observable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import red.yelo.chat.ChatMessage;

public class ChatMediatorData extends Observable {

    LinkedBlockingQueue<ChatMessage> queueConsumer = new LinkedBlockingQueue<>();

    public void put(ChatMessage data) throws InterruptedException {

        queueConsumer.add(data);

        setChanged();
        notifyObservers();

    }

    public ChatMessage getFeatureData() throws InterruptedException{

        // Blocks for up to 100 ms and returns null if the queue is still empty.
        return queueConsumer.poll(100, TimeUnit.MILLISECONDS);

    }


}
