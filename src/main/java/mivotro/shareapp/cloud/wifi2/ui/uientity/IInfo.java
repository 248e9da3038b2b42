package mivotro.shareapp.cloud.wifi2.ui.uientity;

/**
 * An item of a received-files list.
 */
public interface IInfo {
}
