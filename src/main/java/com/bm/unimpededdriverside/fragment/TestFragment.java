package com.bm.unimpededdriverside.fragment;

import android.app.Fragment;

/**
 * 测试用的空白页
 */
public class TestFragment extends Fragment {
}
