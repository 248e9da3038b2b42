package mivotro.shareapp.cloud.wifi2.sdk.cache;

import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The files the user chose to send; every sender fills it before starting RadarScanActivity.
 */
public class Cache {
    /**
     * One static, unsynchronized list for the whole process. RadarScanActivity sends whatever it
     * holds at the moment a receiver is tapped.
     */
    public static final List<P2PFileInfo> selectedList = new ArrayList<>();
}
