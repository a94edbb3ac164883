package standins;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the network between the Firebase libraries and Google's servers (Firebase Installations, which
 * firebase-iid asks for an auth token beside each push registration, and Firebase's logging): there is none here.
 * Their calls to *.googleapis.com go to a closed port of this machine and fail at once, as without a network;
 * every other address is reached as before.
 */
final class GoogleServersOffline extends ProxySelector {
    private final ProxySelector others;
    private final Proxy closed;

    private GoogleServersOffline(ProxySelector others, int closedPort) {
        this.others = others;
        this.closed = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closedPort));
    }

    static synchronized void install() {
        if (ProxySelector.getDefault() instanceof GoogleServersOffline) return;
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ProxySelector.setDefault(new GoogleServersOffline(ProxySelector.getDefault(), port));
    }

    @Override
    public List<Proxy> select(URI uri) {
        String host = uri.getHost();
        if (host != null && (host.equals("googleapis.com") || host.endsWith(".googleapis.com"))) {
            return Collections.singletonList(closed);
        }
        return others != null ? others.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException e) {
        if (others != null && !closed.address().equals(address)) others.connectFailed(uri, address, e);
    }
}
