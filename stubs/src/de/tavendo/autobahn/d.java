// Stand-in for Autobahn|Android's WebSocket connection interface (names as the app calls them):
// a(uri, handler) connect, a() the attached handler, a(text) send, c() is connected,
// b()/d()/close()/stop()/disconnect() close, b(tag) unregister a tag from the handler.
package de.tavendo.autobahn;

public interface d {
	void a(String wsUri, j handler) throws WebSocketException;

	j a();

	void a(String payload);

	boolean c();

	void b();

	void b(String tag);

	void d();

	void close();

	void stop();

	void disconnect();
}
