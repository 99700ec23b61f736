/*
 * Hosts one fragment chosen by class name from the "fragment_name" extra and places it in the
 * container under the "fragment_tag" tag. The screen title comes from the "title" extra. An
 * optional "arg" string reaches the fragment under G7Fragment.argKey.
 */
package me.garsavio.diabetes.activity;

import android.os.Bundle;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.g6g7.G7Fragment;
import me.garsavio.diabetes.R;

public class FragmentHolderActivity extends G7Activity
{
    public String argument;

    public FragmentHolderActivity()
    {
        argument = null;
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fragment_holder);
        setHomeUpEnabled(true);
        if(getIntent().hasExtra("arg"))
            argument = getIntent().getStringExtra("arg");
        setTitle(getIntent().getStringExtra("title"));
        String fragmentName = getIntent().getStringExtra("fragment_name");
        String fragmentTag = getIntent().getStringExtra("fragment_tag");
        G7Fragment fragment = (G7Fragment)G7Fragment.instantiate(this, fragmentName);
        if(argument != null)
        {
            // A fresh Bundle replaces the saved-state parameter here, so the fragment receives
            // only the argument; when "arg" is absent no arguments are set.
            bundle = new Bundle();
            bundle.putString(G7Fragment.argKey, argument);
            fragment.setArguments(bundle);
        }
        // commitAllowingStateLoss lets the replace go through even if the activity state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, fragmentTag).commitAllowingStateLoss();
    }
}
