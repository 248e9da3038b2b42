/*
 * Lists installed applications as ApplicationItem rows with an icon, label, size and check box,
 * and opens a bottom-sheet dialog of actions when a row is tapped. Each bind writes the check
 * state back into the items. It also starts an IconAsyncTask that loads the icon off the main
 * thread, and shows the APK size from the package manager or from the item. The dialog built in
 * unistall offers four actions: queue the APK into Cache.selectedList and start RadarScanActivity,
 * share it through a send chooser, launch the app through openApp, or ask the system to remove it.
 * setDefaultList must be called before the list is attached.
 */
package mivotro.shareapp.cloud.adapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.Spanned;
import android.text.format.Formatter;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.github.florent37.materialimageloading.MaterialImageLoading;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import mivotro.shareapp.cloud.PrefUtil;
import mivotro.shareapp.cloud.R;
import mivotro.shareapp.cloud.model.ApplicationItem;
import mivotro.shareapp.cloud.model.MathUtil;
import mivotro.shareapp.cloud.wifi2.sdk.cache.Cache;
import mivotro.shareapp.cloud.wifi2.ui.transfer.RadarScanActivity;

public class AdapterUnistall extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ApplicationItem> mAdapterList;
    private Context mContext;
    private ClickEventListener mClickEventListener;
    private int itemHeight;
    /**
     * Filter text used for highlighting; while it is null, labels are shown plain. It is compared
     * with lower-cased labels, so only a lower-case value can match.
     */
    private String mConstraint;
    private PackageManager mPackageManager;
    static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    public AdapterUnistall(Context context) {
        mContext = context;
        itemHeight = MathUtil.getScreenWith(mContext) / 4;
        mPackageManager = mContext.getPackageManager();


    }

    public void setDefaultList(List<ApplicationItem> items) {
        this.mAdapterList = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_apps, parent, false);
        FashionViewHolder holder = new FashionViewHolder(view);

        return holder;
    }


    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ApplicationItem item = mAdapterList.get(position);

        // The next lines remove the old check listener before restoring the check box. A recycled
        // row still holds the listener of its previous item, and setChecked would otherwise fire
        // it and write this item's state into that item.
        final ApplicationInfo applicationInfo = item.applicationInfo;

        ((FashionViewHolder) holder).checkBox.setOnCheckedChangeListener(null);

        ((FashionViewHolder) holder).checkBox.setChecked(mAdapterList.get(holder.getAdapterPosition()).isCheck());

        ((FashionViewHolder) holder).checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Updates the item captured at bind first. The guarded write below targets
                // whatever item now sits at the holder's adapter position, which is the same item
                // unless the list changed since binding.
                item.setCheck(b);

                // Also writes through the current adapter position, skipped while it is NO_POSITION
                // (-1) during a layout change.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mAdapterList.get(holder.getAdapterPosition()).setCheck(b);
                }


            }
        });


        ((FashionViewHolder) holder).ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("TAG", "onClick: " + item.applicationInfo.packageName);

                // Passes the label text currently shown; toString drops any highlight spans, so
                // the sheet gets plain text.
                unistall(
                        item.applicationInfo.sourceDir,
                        item.applicationInfo.packageName,
                        ((FashionViewHolder) holder).title.getText().toString(),
                        applicationInfo);
            }
        });


        // Looks the package up again to read its sourceDir. If it is not found, the stack trace is
        // printed and the size text is left as it was.
        ApplicationInfo app = null;
        try {
            app = mContext.getPackageManager().getApplicationInfo(applicationInfo.packageName, -1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (app != null) {
            // File.length gives the APK size in bytes, or 0 when the path cannot be read, which
            // formats as a zero size.
            long apkSize = new File(app.sourceDir).length();

            ((FashionViewHolder) holder).size.setText(Formatter.formatFileSize(mContext, apkSize));

        }


        // Cancelling the holder's previous icon task keeps a slow load for the row's former item
        // from landing after this one, because a cancelled AsyncTask does not run onPostExecute.
        if (((FashionViewHolder) holder).iconTask != null) {
            ((FashionViewHolder) holder).iconTask.cancel(true);
        }
        ((FashionViewHolder) holder).iconTask = new IconAsyncTask(((FashionViewHolder) holder).icon, applicationInfo);
        ((FashionViewHolder) holder).iconTask.execute();


        // A label is highlighted only when it contains the constraint, which guarantees
        // highlightConstraint finds a match and never gets a start of -1.
        if (mConstraint != null && item.label.toLowerCase().contains(mConstraint)) {
            ((FashionViewHolder) holder).title.setText(highlightConstraint(item.label));
        } else {
            ((FashionViewHolder) holder).title.setText(item.label);
        }

        // Unless item.size is -1, it is applied last and overrides the file length set above; with
        // item.size 2048, the text shows 2048 bytes formatted.
        if (item.size != -1) {
            ((FashionViewHolder) holder).size.setText(Formatter.formatFileSize(mContext, item.size));
        }


    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mAdapterList.size();
    }

    // Highlights the part of the text that matches the current filter constraint
    Spannable highlightConstraint(String text) {
        // Puts a background colour on the first match only. start is -1 if there is no match, so
        // callers check contains first.
        Spannable spannable = spannableFactory.newSpannable(text);
        // Example: with text "Photo Maker" and constraint "ma", start is 6 and end is 8, so "Ma"
        // is highlighted.
        int start = text.toLowerCase().indexOf(mConstraint);
        int end = mConstraint.length() + start;
        spannable.setSpan(new BackgroundColorSpan(-4737097), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public interface ClickEventListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds the row views plus the icon task currently loading into this row, so a rebind can
     * cancel it.
     */
    public class FashionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView icon;
        TextView title, size;
        LinearLayout itemLayout;
        CheckBox checkBox;
        IconAsyncTask iconTask;
        RelativeLayout ripple;

        public FashionViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.ivContent);
            checkBox = (CheckBox) itemView.findViewById(R.id.chkUnistal);
            title = (TextView) itemView.findViewById(R.id.tvContent);
            size = (TextView) itemView.findViewById(R.id.tvMB);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.itemUnistall);
            ripple = (RelativeLayout) itemView.findViewById(R.id.riple);

        }

        @Override
        public void onClick(View view) {
            mClickEventListener.onItemClick(view,getAdapterPosition());
        }
    }


    /**
     * Builds and shows the action sheet for one app. Its icon loads through a separate
     * IconAsyncTask that is not tied to any row holder. Each button dismisses the dialog and
     * starts one action.
     */
    public void unistall(final String sourcePath, final String packageName, final String title, final ApplicationInfo info) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.bottomsheet, null);

        MaterialRippleLayout btnShareCloud = (MaterialRippleLayout) view.findViewById(R.id.btnShareCloud);
        MaterialRippleLayout btnShareFriend = (MaterialRippleLayout) view.findViewById(R.id.btnShareFriend);
        MaterialRippleLayout btnOpen = (MaterialRippleLayout) view.findViewById(R.id.btnOpen);
        MaterialRippleLayout btnUnistall = (MaterialRippleLayout) view.findViewById(R.id.btnUnistall);
        ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);

        IconAsyncTask iconTask = new IconAsyncTask(iv_photo, info);
        iconTask.execute();
        TextView name = (TextView) view.findViewById(R.id.tv_title);

        name.setText(title);


        // The MaterialDialogSheet style, full width, content height and bottom gravity keep the
        // dialog along the bottom edge; setCancelable lets the back key close it.
        final Dialog mBottomSheetDialog = new Dialog(mContext, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();

        btnShareCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The shared selection is emptied first, so the transfer carries only this APK.
                if (Cache.selectedList.size() > 0) {
                    Cache.selectedList.clear();
                }

                P2PFileInfo p2pFileInfo = new P2PFileInfo();

                p2pFileInfo.name = title;

                p2pFileInfo.path = sourcePath;

                p2pFileInfo.type = 0;

                File apkFile = new File(sourcePath);

                // The size is the APK length on disk, read when the button is pressed.
                p2pFileInfo.size = apkFile.length();

                Cache.selectedList.add(p2pFileInfo);

                Intent intent = new Intent(mContext, RadarScanActivity.class);
                // NEW_TASK is required when mContext is not an Activity, since starting an
                // activity from another context without it throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Passes the name stored under the "nameapp" preference, or the given default when
                // none is saved.
                intent.putExtra("name", "" + PrefUtil.getString(mContext, "nameapp", "ShareIt"));
                mContext.startActivity(intent);


                mBottomSheetDialog.dismiss();

            }
        });

        btnShareFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("application/vnd.android.package-archive");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + sourcePath));
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Sharing File...");

                mContext.startActivity(Intent.createChooser(sharingIntent, "Share File"));
                mBottomSheetDialog.dismiss();
            }
        });

        btnUnistall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mBottomSheetDialog.dismiss();

                // ACTION_DELETE with a package: URI asks the system to show its uninstall prompt,
                // so nothing is removed until the user confirms.
                Uri packageToUnistall = Uri.parse("package:" + packageName);
                Intent intent = new Intent(Intent.ACTION_DELETE, packageToUnistall);
                mContext.startActivity(intent);
            }
        });

        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();

                // The boolean result is ignored, so nothing happens when the package has no launch
                // activity.
                openApp(mContext, packageName);

            }
        });


    }


    /**
     * Starts the package's launch activity and returns true. Returns false when the package
     * manager has no launch intent for that package.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public static boolean openApp(final Context context, final String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(intent);
        return true;
    }

    /**
     * Returns the text before the first "@" in the name of the first account of type com.google.
     * Returns null when there is no such account or the name contains no "@".
     */
    public String getUsername() {
        AccountManager manager = AccountManager.get(mContext);
        Account[] accounts = manager.getAccountsByType("com.google");
        List<String> possibleEmails = new LinkedList<String>();

        for (Account account : accounts) {
            possibleEmails.add(account.name);
        }

        if (!possibleEmails.isEmpty() && possibleEmails.get(0) != null) {
            String email = possibleEmails.get(0);
            String[] parts = email.split("@");

            if (parts.length > 1)
                return parts[0];
        }


        return null;
    }


    /**
     * Loads an application icon on a background thread. onPreExecute hides the ImageView, and
     * doInBackground returns the icon unless the task has been cancelled. onPostExecute then shows
     * the icon with a 2000 ms MaterialImageLoading animation.
     */
    class IconAsyncTask extends AsyncTask<Void, Void, Drawable> {

        ImageView imageView;
        ApplicationInfo appInfo;

        IconAsyncTask(ImageView imageView, ApplicationInfo info) {
            this.imageView = imageView;
            this.appInfo = info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            imageView.setVisibility(View.INVISIBLE);
        }

        @Override
        protected Drawable doInBackground(final Void... params) {
            return loadIcon(params);
        }

        protected Drawable loadIcon(final Void... params) {
            // The cancellation check skips the package-manager call for rows already rebound. The
            // null returned then never reaches showIcon, since a cancelled task does not run
            // onPostExecute.
            if (!isCancelled()) {
                return appInfo.loadIcon(mPackageManager);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            showIcon(drawable);
        }

        protected void showIcon(Drawable drawable) {
            super.onPostExecute(drawable);
            imageView.setImageDrawable(drawable);
            imageView.setVisibility(View.VISIBLE);

            MaterialImageLoading.animate(imageView)
                    .setDuration(2000)
                    .start();
        }

    }
}
