/*
 * Switches which fragment is shown in a container view. The target fragment is found by tag or
 * created through its no-argument constructor with the given Bundle as arguments; an existing
 * target is notified of new data instead. One transaction then hides the current fragment and adds
 * or shows the target. Callers either pass tags explicitly or let them be derived as
 * "fragment_tag_" + contentId + "_" + class name; in the derived form the current fragment is
 * whichever visible fragment carries that prefix. cleanFragment removes a fragment by the same
 * derived tag. A null return means the target could not be instantiated.
 */
package com.norvatec.multipoint.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norvatec.multipoint.ui.base.BaseFragment;

import java.util.List;

public class AppCompat {

    /**
     * Uses a derived tag with no arguments.
     */
    public static Fragment turnToFragment(FragmentManager fragmentManager, int contentId, Class<? extends Fragment> toFragmentClazz) {
        return turnToFragment(fragmentManager, contentId, toFragmentClazz, null);
    }

    /**
     * Passes no source tag, so no fragment is hidden here.
     */
    public static Fragment turnToFragment(FragmentManager fragmentManager, int contentId, String toFragmentTag, Class<? extends Fragment> toFragmentClazz, Bundle data) {
        return turnToFragment(fragmentManager, contentId, null, toFragmentTag, toFragmentClazz, data);
    }

    public static Fragment turnToFragment(FragmentManager fragmentManager, int contentId,
                                          String fromFragmentTag,
                                          String toFragmentTag,
                                          Class<? extends Fragment> toFragmentClazz,
                                          Bundle data) {

        Fragment fromFragment = null;
        if(fromFragmentTag != null){
            fromFragment  = fragmentManager.findFragmentByTag(fromFragmentTag);
        }
        Fragment toFragment = fragmentManager.findFragmentByTag(toFragmentTag);

        if(toFragment == null) {
            try {
                // Needs an accessible no-argument constructor. If creation fails, the exception is
                // printed, toFragment stays null and the method returns null.
                toFragment = toFragmentClazz.newInstance();

                // A null or empty Bundle leaves the new fragment without arguments.
                if(data != null && !data.isEmpty()) {
                    toFragment.setArguments(data);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            //如果旧 Fragment 已存在，需要修改 Argument
            if(data != null && !data.isEmpty()) {
                // New values are merged only into an existing arguments Bundle. If the fragment
                // has none, the data reaches it only through onArgumentChange.
                Bundle arguments = toFragment.getArguments();
                if(arguments != null) {
                    arguments.putAll(data);
                }
                if(toFragment instanceof BaseFragment) {
                    ((BaseFragment)toFragment).onArgumentChange(data);
                }
            }
        }

        if(toFragment == null) {
            return null;
        }

        // Switching to the fragment already shown creates no transaction.
        if(fromFragment == toFragment) {
            return toFragment;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(fromFragment != null && fromFragment.isAdded()) {
            transaction.hide(fromFragment);
        }
        if(!toFragment.isAdded()) {
            transaction.add(contentId, toFragment, toFragmentTag);
        } else {
            transaction.show(toFragment);
        }

        // commitAllowingStateLoss does not throw when the activity's state is already saved, but
        // the switch can be lost if that state is later restored.
        transaction.commitAllowingStateLoss();
        return toFragment;
    }

    public static boolean cleanFragment(FragmentManager fragmentManager, int contentId, Class<? extends Fragment> toFragmentClass) {
        // Must match the tag built by the class-based turnToFragment. For example, contentId 7 and
        // com.example.HomeFragment give "fragment_tag_7_com.example.HomeFragment".
        String toFragmentTag = "fragment_tag_" + contentId + "_" + toFragmentClass.getName();
        Fragment toFragment = fragmentManager.findFragmentByTag(toFragmentTag);
        if(toFragment == null) {
            return false;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(toFragment);
        transaction.commitAllowingStateLoss();
        return true;
    }

    public static Fragment turnToFragment(FragmentManager fragmentManager, int contentId, Class<? extends Fragment> toFragmentClazz, Bundle data) {
        // The prefix shared by every fragment this method places in the container, which is how
        // the current fragment is recognised below.
        String fromFragmentTag = "fragment_tag_" + contentId + "_";
        String toFragmentTag = fromFragmentTag + toFragmentClazz.getName();

        Fragment toFragment = fragmentManager.findFragmentByTag(toFragmentTag);

        //获取显示的fragment
        List<Fragment> fragments = fragmentManager.getFragments();
        Fragment fromFragment = null;
        // When several visible fragments carry the prefix, the last one in getFragments order is
        // taken as the current one.
        for(Fragment fragment : fragments) {
            String fTag = fragment.getTag();
            if(fragment.isVisible() && fTag != null && fTag.startsWith(fromFragmentTag)) {
                fromFragment = fragment;
            }
        }

        if(toFragment == null) {
            //如果现有的 Fragment 不存在，则需要新建
            try {
                toFragment = toFragmentClazz.newInstance();

                if(data != null && !data.isEmpty()) {
                    toFragment.setArguments(data);
                }

            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            //如果旧 Fragment 已存在，通知参数变更
            if(data != null && !data.isEmpty()) {
                if(toFragment instanceof BaseFragment) {
                    ((BaseFragment)toFragment).onArgumentChange(data);
                }
            }

        }

        if(toFragment == null) {
            return null;
        }

        if(fromFragment == toFragment) {
            return toFragment;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(fromFragment != null && fromFragment.isAdded()) {
            transaction.hide(fromFragment);
        }

        if(!toFragment.isAdded()) {
            // The fragment is added under the derived tag, so later calls and cleanFragment can
            // find it.
            transaction.add(contentId, toFragment, toFragmentTag);
        } else {
            transaction.show(toFragment);
        }

        transaction.commitAllowingStateLoss();
        return toFragment;
    }
}
