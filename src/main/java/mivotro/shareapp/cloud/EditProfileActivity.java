/*
 * Lets the user pick an avatar from a fixed set of animal pictures and edit a display name, with
 * both kept in preferences. onCreate binds the views and fills the name field from "nameapp".
 * onResume rebuilds the picture grid from lvItem and shows the stored "keyAvatar" position in the
 * top image. A tap in the grid comes back through onItemClick, which records the position and
 * previews it. Done writes both values and closes the screen, while leaving by the up arrow keeps
 * the stored values.
 */
package mivotro.shareapp.cloud;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import mivotro.shareapp.cloud.adapter.ApdapterWelCome;

/**
 * Implementing the adapter's listener lets the grid report which position was tapped.
 */
public class EditProfileActivity extends AppCompatActivity implements ApdapterWelCome.ClickEventListener {
    @Bind(R.id.toolbar_editext)
    Toolbar toolbar_editext;
    @Bind(R.id.rcvItem)
    RecyclerView rvItem;

    ApdapterWelCome adapter;
    /**
     * The drawables shown in the grid, filled by lvItem(). The field stays null until onResume
     * first runs, and onItemClick can only fire after that, because the adapter is set there.
     */
    private ArrayList<Integer> lvItem = null;
    @Bind(R.id.animal_top)
    AppCompatImageView animal_top;
    @Bind(R.id.edtInput)
    AppCompatEditText editText;
    /**
     * This is the position in lvItem picked on this screen. It starts at the saved "keyAvatar",
     * so if nothing is picked, Done keeps the avatar.
     */
    int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar_editext);
        getSupportActionBar().setTitle("Edit Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // "ShareIt" is passed as the fallback, for when no name has been saved yet.
        editText.setText(PrefUtil.getString(EditProfileActivity.this, "nameapp", "ShareIt"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter and list are rebuilt on every resume. lvItem is reassigned, so onItemClick
        // reads the current list.
        adapter = new ApdapterWelCome(EditProfileActivity.this);
        adapter.setDefaultList(lvItem());
        // Registers this activity so that taps in the grid reach onItemClick.
        adapter.setEventClick(this);
        rvItem.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        rvItem.setNestedScrollingEnabled(false);
        rvItem.setAdapter(adapter);
        rvItem.setHasFixedSize(true);
        rvItem.setFocusable(false);
        adapter.notifyDataSetChanged();
        // This read happens on every resume, so returning to the screen drops an unsaved pick and
        // shows the stored position again. 0, the first picture, is passed as the fallback.
        selectedIndex = PrefUtil.getInt(EditProfileActivity.this, "keyAvatar", 0);
        showAvatar(selectedIndex, animal_top);
    }

    /**
     * The order is significant. Positions are stored under "keyAvatar", and showAvatar maps
     * cases 0 to 8 to these same drawables in this order; animal_3 is in neither. Change both
     * together.
     */
    private ArrayList<Integer> lvItem() {
        lvItem = new ArrayList<>();
        lvItem.add(R.drawable.animal_1);
        lvItem.add(R.drawable.animal_2);
        lvItem.add(R.drawable.animal_4);
        lvItem.add(R.drawable.animal_5);
        lvItem.add(R.drawable.animal_6);
        lvItem.add(R.drawable.animal_7);
        lvItem.add(R.drawable.animal_8);
        lvItem.add(R.drawable.animal_9);
        lvItem.add(R.drawable.animal_10);

        return lvItem;
    }

    @OnClick(R.id.ivDone)
    public void Done() {
        PrefUtil.putInt(EditProfileActivity.this, "keyAvatar", selectedIndex);
        // The text is stored exactly as typed, so an empty field saves an empty name and not the
        // "ShareIt" fallback.
        PrefUtil.putString(EditProfileActivity.this, "nameapp", "" + editText.getText().toString());
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        // Only the up arrow is handled. It closes the screen like Done, but writes neither
        // preference.
        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onItemClick(View v, int position) {
        selectedIndex = position;
        // The preview loads the drawable straight from lvItem, without the placeholder and cache
        // setting that showAvatar uses. The position comes from the grid built on that same list,
        // so it lies within it.
        Glide.with(this).load(lvItem.get(selectedIndex)).into(animal_top);
    }


    /**
     * Takes the first account of type "com.google" and returns the text before the first "@" in
     * its name; for "ab@cd" it returns "ab". The result is null when there is no such account or
     * the name has no "@".
     */
    public String getUsername() {
        AccountManager manager = AccountManager.get(this);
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

    private void showAvatar(int id, AppCompatImageView imageavatar) {
        // An id outside 0 to 8 matches no case and leaves the image as it was.
        switch (id) {
            case 0:
                Glide.with(EditProfileActivity.this)
                        .load(R.drawable.animal_1)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_no_image_rounded)
                        .into(imageavatar);
                break;
            case 1:
                Glide.with(EditProfileActivity.this)
                        .load(R.drawable.animal_2)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_no_image_rounded)
                        .into(imageavatar);
                break;
            case 2:
                Glide.with(EditProfileActivity.this)
                        .load(R.drawable.animal_4)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_no_image_rounded)
                        .into(imageavatar);
                break;
            case 3:
                Glide.with(EditProfileActivity.this)
                        .load(R.drawable.animal_5)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_no_image_rounded)
                        .into(imageavatar);
                break;
            case 4:
                Glide.with(EditProfileActivity.this)
                        .load(R.drawable.animal_6)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_no_image_rounded)
                        .into(imageavatar);
                break;
            case 5:
                Glide.with(EditProfileActivity.this)
                        .load(R.drawable.animal_7)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_no_image_rounded)
                        .into(imageavatar);
                break;
            case 6:
                Glide.with(EditProfileActivity.this)
                        .load(R.drawable.animal_8)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_no_image_rounded)
                        .into(imageavatar);
                break;
            case 7:
                Glide.with(EditProfileActivity.this)
                        .load(R.drawable.animal_9)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_no_image_rounded)
                        .into(imageavatar);
                break;
            case 8:
                Glide.with(EditProfileActivity.this)
                        .load(R.drawable.animal_10)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_no_image_rounded)
                        .into(imageavatar);
                break;
        }
    }
}
