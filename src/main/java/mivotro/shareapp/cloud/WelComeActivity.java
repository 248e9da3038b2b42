/*
 * First-run screen where the user enters a name and picks an avatar before HomeActivity opens.
 * OnStart sets the value_1 preference to 1. When it is already 1, onCreate opens HomeActivity at
 * once with request code 3002. Any result that reaches onActivityResult finishes this activity, so
 * coming back from HomeActivity closes it instead of showing the welcome screen again. The name
 * field starts with the part before @ of the first Google account's name.
 */
package mivotro.shareapp.cloud;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import mivotro.shareapp.cloud.adapter.ApdapterWelCome;

public class WelComeActivity extends AppCompatActivity implements ApdapterWelCome.ClickEventListener {

    private ArrayList<Integer> lvItem = null;
    ApdapterWelCome adapter;
    @Bind(R.id.rcvItem)
    RecyclerView rvItem;
    @Bind(R.id.rlStart)
    MaterialRippleLayout rlStart;
    @Bind(R.id.animal_top)
    AppCompatImageView animal_top;
    @Bind(R.id.edtInput)
    AppCompatEditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is still set and bound after this launch, so the view setup in onResume works
        // even when the welcome screen is skipped.
        if (PrefUtil.getInt(this, "value_1", 0) == 1) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivityForResult(intent, 3002);
        }
        setContentView(R.layout.activity_wel_come);
        ButterKnife.bind(this);
        // getUsername may return null, which leaves the field empty.
        editText.setText(getUsername());
    }

    @OnClick(R.id.rlStart)
    public void OnStart() {
        // Saves the typed name under nameapp, which SendPcActivity and ShareMyAppActivity read
        // back with ShareIt as their default.
        PrefUtil.putString(this,"nameapp",""+editText.getText().toString());
        PrefUtil.putInt(this, "value_1", 1);
        Intent intent = new Intent(this, HomeActivity.class);
        startActivityForResult(intent, 3002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        adapter = new ApdapterWelCome(this);
        // The avatar list is rebuilt on every resume; onItemClick indexes into this same lvItem.
        adapter.setDefaultList(lvItem());
        adapter.setEventClick(this);
        rvItem.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        rvItem.setNestedScrollingEnabled(false);
        rvItem.setAdapter(adapter);
        rvItem.setHasFixedSize(true);
        rvItem.setFocusable(false);
        adapter.notifyDataSetChanged();
    }

    private ArrayList<Integer> lvItem() {//avatar drawable resource ids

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

    @Override
    public void onItemClick(View view, int position) {
        // Stores the tapped position, not the drawable id, so the saved keyAvatar follows the
        // order of lvItem; reordering that list changes which avatar a saved value means.
        PrefUtil.putInt(this,"keyAvatar",position);
        // The name is saved here too, so picking an avatar keeps the typed name even if Start is
        // never pressed.
        PrefUtil.putString(this,"nameapp",""+editText.getText().toString());
        Glide.with(this).load(lvItem.get(position)).into(animal_top);
    }
    public String getUsername() {
        AccountManager manager = AccountManager.get(this);
        Account[] accounts = manager.getAccountsByType("com.google");
        List<String> possibleEmails = new LinkedList<String>();

        for (Account account : accounts) {
            possibleEmails.add(account.name);
        }

        // Only the first Google account is used. A name with text on both sides of @ returns the
        // part before it; a name without @ splits into one part and the method returns null.
        if(!possibleEmails.isEmpty() && possibleEmails.get(0) != null){
            String email = possibleEmails.get(0);
            String[] parts = email.split("@");

            if(parts.length > 1)
                return parts[0];
        }
        return null;
    }
}
