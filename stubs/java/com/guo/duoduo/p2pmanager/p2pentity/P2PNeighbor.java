// Stand-in for com.guo.duoduo.p2pmanager (not served by any registry here): a receiver that answered discovery.
package com.guo.duoduo.p2pmanager.p2pentity;

import java.net.InetAddress;

public class P2PNeighbor {
    public final String name;
    public final InetAddress address;
    public final int port;

    public P2PNeighbor(String name, InetAddress address, int port) {
        this.name = name;
        this.address = address;
        this.port = port;
    }
}
