/*
 * Keeps a fixed list of fragments in one container and switches between them by hiding all but the
 * selected one. Each fragment keeps its instance and views instead of being replaced. The
 * constructor adds every fragment hidden and then selects index 0.
 */
package ui.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentSwitcher {

    private int currentIndex;
    private int containerId;
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;

    public FragmentSwitcher(FragmentManager fragmentManager, int containerId, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;
        addFragments();
    }


    private void addFragments() {
        for (Fragment fragment : fragments) {
            // Each add uses its own transaction committed with commitAllowingStateLoss. It runs
            // asynchronously and may lose state if the host's state has already been saved.
            fragmentManager.beginTransaction().add(containerId, fragment).hide(fragment).commitAllowingStateLoss();
        }
        setCurrentIndex(0);
    }

    public Fragment getCurrentFragment() {
        // With an empty list this throws IndexOutOfBoundsException, because currentIndex starts at
        // 0.
        return fragments.get(currentIndex);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        for (int i = 0; i < fragments.size(); i++) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            if (i == index) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commitAllowingStateLoss();
        }
        currentIndex = index;
    }
}
