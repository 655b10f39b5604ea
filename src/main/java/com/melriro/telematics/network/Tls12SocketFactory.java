package com.melriro.telematics.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * A SSLSocketFactory, that explicitly sets enabled protocols
 * to TLSv1.2, TLSv1.1 and TLSv1
 */
public class Tls12SocketFactory extends SSLSocketFactory {

    /*
     Static fields/initializers
     --------------------------------------------------------------------------------------------
     */

    private static final String[] protocols = new String[] {"TLSv1.2", "TLSv1.1", "TLSv1"};

    /*
     Fields
     ----------------------------------------------------------------------------------------
     */

    final SSLSocketFactory delegate;

    /*
     SSLSocketFactory methods
     ----------------------------------------------------------------------------------------
     */

    /**
     * Returns the software enabled SSL cipher suites by default.
     *
     * @return an array of strings with cipher suite names, or null if none
     * of the suites may be used.
     */
    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    /**
     * Returns the underlying SSL Socket's cipher suites that are supported
     * by both the underlying SSL provider and this factory.
     *
     * @return an array of strings with cipher suite names, or null if none
     * of the suites are supported by both the factory and the
     * underlying SSL Socket.
     */
    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * Returns a socket layered over an existing socket connected to the
     * named host, at the given port.  This constructor can be used when
     * tunneling SSL through a "proxy" host or when specifying extended
     * SSL sessions.
     *
     * @param s           the existing socket
     * @param host        the server host name
     * @param port        the server port
     * @param autoClose   close the underlying socket when this socket is closed
     * @return the socket
     * @throws IOException       if the socket could not be created.
     * @throws NullPointerException if host is null.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return applyProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    /**
     * Returns a SSL socket connected to the remote host on {@code port}.
     *
     * @param host the host name to connect to.
     * @param port the port number of the remote host to connect to.
     * @return the SSL socket.
     * @throws IOException       if the socket could not be created.
     * @throws NullPointerException if host is null.
     */
    @Override
    public Socket createSocket(String host, int port) throws IOException {

        return applyProtocols(delegate.createSocket(host, port));
    }

    /**
     * Returns a SSL socket connected to the remote {@code host} on {@code port}.
     *
     * @param host the name of the remote host to connect to.
     * @param port the remote port to connect to.
     * @param localHost the local network interface to bind the socket to.
     * @param localPort the local port number of the socket.
     * @return the created socket.
     * @throws IOException       when the socket could not be created.
     * @throws NullPointerException if host is null.
     */
    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {

        return applyProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    /**
     * Returns a SSL socket connected to the remote {@code host} on {@code port}.
     *
     * @param host the {@code host} to connect to.
     * @param port the remote {@code port} to connect to.
     * @return the connected socket.
     *
     * @throws IOException       when the socket could not be created.
     * @throws NullPointerException if host is null.
     */
    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {

        return applyProtocols(delegate.createSocket(host, port));
    }

    /**
     * Returns a SSL socket connected to the remote {@code host} on {@code port}.
     *
     * @param address the remote network address to connect to.
     * @param port the remote port to connect to.
     * @param localAddress the local network interface to bind the socket to.
     * @param localPort the local port number to bind to.
     * @return the connected socket
     * @throws IOException       when the socket could not be created.
     * @throws NullPointerException if host is null.
     */
    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {

        return applyProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Constructs a new {@code Tls12SocketFactory} instance.
     *
     * @param delegate A base {@link javax.net.ssl.SSLSocketFactory} instance used for communicating with
     *                 the HTTPS host.
     */
    public Tls12SocketFactory(SSLSocketFactory delegate) {

        this.delegate = delegate;
    }

    /*
     Methods
     ----------------------------------------------------------------------------------------
     */

    private Socket applyProtocols(Socket socket) {
        if (socket instanceof SSLSocket)
            ((SSLSocket) socket).setEnabledProtocols(protocols);

        return socket;
    }
}
