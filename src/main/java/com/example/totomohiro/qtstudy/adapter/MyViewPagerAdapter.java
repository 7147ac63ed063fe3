package com.example.totomohiro.qtstudy.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Pages over the caller's fragment list, kept by reference. Item ids follow the fragment
 * instances, so notifyDataSetChanged after the list changes drops pages whose fragment left the
 * list and shows the ones put in their place.
 */
public class MyViewPagerAdapter<T extends Fragment> extends FragmentStateAdapter {

    private final List<T> listFragment;
    private final Map<Fragment, Long> ids = new WeakHashMap<>();
    private long nextId;

    public MyViewPagerAdapter(List<T> listFragment, AppCompatActivity activity) {
        super(activity);
        this.listFragment = listFragment;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return listFragment.get(position);
    }

    @Override
    public int getItemCount() {
        return listFragment.size();
    }

    @Override
    public long getItemId(int position) {
        return idOf(listFragment.get(position));
    }

    @Override
    public boolean containsItem(long itemId) {
        for (T fragment : listFragment) {
            if (idOf(fragment) == itemId) {
                return true;
            }
        }
        return false;
    }

    private long idOf(Fragment fragment) {
        Long id = ids.get(fragment);
        if (id == null) {
            id = nextId++;
            ids.put(fragment, id);
        }
        return id;
    }
}
