/*
 * Hosts the teleprompter's script-manager and script-editor fragments in one container and picks
 * the first page from the launching intent's extras. Every page opened goes onto the back stack,
 * so Back walks through earlier pages and closes the activity once only the first page is left.
 */
package com.dy.capture.activity;

import base.BaseActivity;

import com.dy.capture.R;

import fragment.EditScriptFragment;
import fragment.ScriptManagerFragment;

import android.os.Bundle;

/** 提词器 Activity */
public class TeleprompterActivity extends BaseActivity
{

    @Override
    public  void onBackPressed()
    {
        // The first page opened in onCreate is itself a back-stack entry, so a count of 1 means
        // only that page remains; popping it would leave an empty container, so the activity
        // finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1)
        {
            // 有返回栈，弹出
            getSupportFragmentManager().popBackStack();
        }
        else
        {
            // 关闭Activity
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teleprompter);
        setupContainer(findViewById(R.id.fragment_container), true);

        // On recreation the fragment manager restores the existing fragments, so adding a page
        // again here would stack a duplicate.
        if (savedInstanceState == null)
        {
            // 根据传入的页面类型显示对应页面
            int page = getIntent().getIntExtra("extra_page", 0);
            if (page == 1)
            {
                // 编辑页
                String scriptId = getIntent().getStringExtra("extra_script_id");
                openEditor(scriptId);
            }
            else
            {
                // 默认管理页
                openManager();
            }
        }
    }

    /** 打开编辑页面 */
    public  void openEditor(String scriptId)
    {
        EditScriptFragment fragment = EditScriptFragment.newInstance(scriptId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack("edit")
                .commit();
    }

    /** 打开管理页面 */
    public  void openManager()
    {
        ScriptManagerFragment fragment = new ScriptManagerFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack("manager")
                .commit();
    }
}
