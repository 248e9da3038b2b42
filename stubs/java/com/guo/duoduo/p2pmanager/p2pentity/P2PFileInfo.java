// Stand-in for com.guo.duoduo.p2pmanager (not served by any registry here): one file of a transfer.
package com.guo.duoduo.p2pmanager.p2pentity;

public class P2PFileInfo {
    public String name;
    public String path;
    public int type;
    public long size;
}
