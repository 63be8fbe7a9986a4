// Stand-in for Autobahn|Android's WebSocket connection interface, with the handler registry the
// app keeps on it: getConnectionHandler() the attached handler, unregister(tag) drops a tag's
// Handler; disconnect(), close() and stop() all close the connection.
package de.tavendo.autobahn;

public interface WebSocket {
	void connect(String wsUri, WebSocketConnectionHandler handler) throws WebSocketException;

	WebSocketConnectionHandler getConnectionHandler();

	void sendTextMessage(String payload);

	boolean isConnected();

	void unregister(String tag);

	void close();

	void stop();

	void disconnect();
}
