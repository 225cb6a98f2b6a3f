/*
 * Wraps paho's MqttAsyncClient with in-memory persistence, so in-flight messages and session state
 * do not outlive the process. The calls pass straight through to paho. Those that take a listener
 * return at once and report completion to it. setCallback should come before connect, so that no
 * arrival or lost connection goes unseen. The client is then disconnected and released, and after
 * release it cannot be used again.
 */
package mqtt;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * An MQTT client over paho's asynchronous client, keeping nothing on disk.
 */
public class MqttClient {

    private final MqttAsyncClient client;

    /**
     * The context is not used by this implementation.
     */
    public MqttClient(Context context, String serverUri, String clientId) {
        try {
            // A null client id is passed to paho as an empty string.
            client = new MqttAsyncClient(serverUri, clientId == null ? "" : clientId, new MemoryPersistence());
        } catch (MqttException e) {
            // A malformed server URI surfaces as an unchecked IllegalArgumentException whose
            // message is the URI.
            throw new IllegalArgumentException(serverUri, e);
        }
    }

    /**
     * paho's client runs in this process, so there is no service to bind to the context.
     */
    public void attach(Context context) {
    }

    public void setCallback(MqttCallback callback) {
        client.setCallback(callback);
    }

    public void connect(MqttConnectOptions options, Object userContext, IMqttActionListener listener) throws MqttException {
        client.connect(options, userContext, listener);
    }

    public void publish(String topic, MqttMessage message, int qos, IMqttActionListener listener) throws MqttException {
        // The qos argument overrides whatever QoS the message carried, and the message object
        // itself is changed.
        message.setQos(qos);
        // No user context is passed, so the listener receives null as its context.
        client.publish(topic, message, null, listener);
    }

    public void subscribe(String topic, int qos) throws MqttException {
        client.subscribe(topic, qos);
    }

    public void unsubscribe(String topic) throws MqttException {
        client.unsubscribe(topic);
    }

    public void disconnect(Object userContext, IMqttActionListener listener) throws MqttException {
        client.disconnect(userContext, listener);
    }

    /**
     * Frees the client; right after a disconnect, paho closes it once the disconnect is done.
     */
    public void release() throws MqttException {
        client.close();
    }
}
