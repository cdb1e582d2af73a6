/*
 * Shows the current teleprompter script in a TeleprompterScrollTextView and drives its scrolling
 * from two sources: TeleprompterController callbacks through the ControllerListener methods, and
 * camera events that EventBus delivers on the main thread. On attach it links itself to the
 * controller, applies the stored speed, text size and opacity, and loads the script; on detach it
 * stops scrolling and removes both listeners. Starting and stopping a recording starts and pauses
 * auto-scroll and locks or unlocks the script, edit and settings buttons. Those buttons open
 * TeleprompterActivity on its manager or editor page, or a settings dialog.
 */
package com.dy.capture.view;

import base.BaseActivity;

import com.dy.capture.R;

import fragment.SettingsDialogFragment;

import model.Script;
import e6.CameraEvent;

import f6.CameraPresenter;
import control.Settings;
import control.TeleprompterController;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dy.capture.activity.TeleprompterActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 提词器视图 */
public class TeleprompterView extends FrameLayout implements TeleprompterController.ControllerListener
{
    /** 提词器滚动文本 */
    public TeleprompterScrollTextView scrollText;

    /** 控制器（单例） */
    public TeleprompterController controller;
    /** 脚本管理 按钮 */
    public View scriptsButton;
    /** 编辑 按钮 */
    public View editButton;
    /** 设置 按钮 */
    public View settingsButton;

    /** 非录像模式时隐藏 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CameraPresenter.Mode modeEvent)
    {
        // Any mode other than video hides the panel; only a SHOW_TELEPROMPTER event makes it
        // visible again.
        if (modeEvent != CameraPresenter.Mode.MODE_VIDEO)
        {
            setVisibility(GONE);
        }
    }

    public TeleprompterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        // Child views can be looked up only after inflation finishes, so lookups and click
        // listeners are bound here.
        bindViews();
    }

    /** 绑定控件及点击事件：关闭、滚动文本、管理、编辑、设置 */
    public final void bindViews()
    {
        View closeBtn = findViewById(R.id.close_button);
        closeBtn.setOnClickListener(v -> onCloseClick(v));
        scrollText = findViewById(R.id.scroll_text);
        scriptsButton = findViewById(R.id.scripts_button);
        scriptsButton.setOnClickListener(v -> onManageClick(v));
        editButton = findViewById(R.id.edit_button);
        editButton.setOnClickListener(v -> onEditClick(v));
        settingsButton = findViewById(R.id.settings_button);
        settingsButton.setOnClickListener(v -> onSettingsClick(v));
    }

    /** 初始化控制器 currentscript and 设置 */
    public final void initController()
    {
        // 初始化控制器
        controller = TeleprompterController.getInstance();
        controller.init(getContext());
        // From here on the controller's script, scroll, speed, size and opacity callbacks reach
        // this view, until onDetachedFromWindow clears the listener.
        controller.setListener(this);

        // 应用 speed、textsize、opacity
        applySettings();

        // show 原来的脚本
        refreshScript();
    }

    /** 生命周期--挂载到窗口后 初始化controller + eventbus订阅 */
    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        initController();
        // Registering on every attach is balanced by the unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    /** 获得焦点且可见时刷新脚本 */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining focus, such as after TeleprompterActivity closes, reloads the script in case
        // it changed there; a hidden panel skips the reload.
        if (hasWindowFocus && getVisibility() == View.VISIBLE)
        {
            refreshScript();
        }
    }

    /** 生命周期--从窗口分离时 清理资源 */
    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Stops the animator so it no longer drives a detached view, and clears the listener so
        // the controller stops calling into this view.
        if (scrollText != null)
        {
            scrollText.stopAutoScroll();
        }
        if (controller != null)
        {
            controller.setListener(null);
        }
        EventBus.getDefault().unregister(this);
    }

    /** 宽度取高度的尺寸，保留宽度的测量模式 */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The width spec takes the height's size but keeps its own mode. Example: a 400 px height
        // makes the width spec 400 px, so under an EXACTLY or AT_MOST width mode the panel is as
        // wide as it is tall.
        super.onMeasure(MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
    }

    // ---- 事件响应----
    public final void onCloseClick(View v)
    {
        // 停止动画并隐藏
        if (scrollText != null)
        {
            scrollText.stopAutoScroll();
        }
        // The panel is only hidden here; its listeners stay registered while it is attached, so a
        // SHOW_TELEPROMPTER event brings it back.
        setVisibility(GONE);
    }

    public final void onManageClick(View v)
    {
        // 跳转提词器 管理页面
        openActivity(0);
    }

    public final void onEditClick(View v)
    {
        // 跳转提词器 编辑页面
        openActivity(1);
    }

    public final void onSettingsClick(View v)
    {
        showSettings();
    }

    /** 从控制器读取当前脚本并显示 */
    public void refreshScript()
    {
        if (controller == null || scrollText == null)
        {
            return;
        }
        Script script = controller.getCurrentScript();
        if (script != null)
        {
            scrollText.setText(script.getText());
        }
        else
        {
            // Clears the text when the controller has no current script; onDraw draws nothing for
            // an empty string.
            scrollText.setText("");
        }
        // setText already zeroes scrollY and stops any running auto-scroll; resetScroll repeats
        // both.
        scrollText.resetScroll();
    }

    /** 旋转动画 */
    public void animateRotation(int toAngle)
    {
        // Animates the View rotation property from the current angle to toAngle, with the default
        // duration and interpolator.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation",getRotation(), toAngle);
        animator.start();
    }

    /** ControllerListener 停止自动滚动 */
    @Override
    public void onScrollStop()
    {
        if (scrollText != null) scrollText.stopAutoScroll();
    }

    /** ControllerListener 收到 onScrollStart 且未到底 开始自动滚动 */
    @Override
    public void onScrollStart()
    {
        // At the end nothing would start anyway, because startAutoScroll returns when no distance
        // remains.
        if (scrollText != null && !scrollText.isAtBottom())
        {
            scrollText.startAutoScroll();
        }
    }

    /** ControllerListener 脚本切换 显示新脚本并回到顶部 */
    @Override
    public void onScriptChanged(Script script)
    {
        if (scrollText != null)
        {
            if (script != null)
            {
                scrollText.setText(script.getText());
            }
            else
            {
                scrollText.setText("");
            }
            // Loads text the same way refreshScript does, but uses the script that the controller
            // passed in.
            scrollText.resetScroll();
        }
    }

    /** ControllerListener 收到 onSpeedChanged 速度变化 */
    @Override
    public void onSpeedChanged(int speed)
    {
        // setSpeed restarts a running scroll, so the new speed takes effect at once from the
        // current position.
        if (scrollText != null) scrollText.setSpeed(speed);
    }

    /** ControllerListener 文字大小变化 不重建整个TV 原地修改 textSize/paint/layout */
    @Override
    public void onTextSizeChanged(int textSize)
    {
        if (scrollText != null) scrollText.setTextSizeProgress(textSize);
    }

    /** ControllerListener 透明度变化 背景 alpha 映射 [0.3f, 1f] */
    @Override
    public void onOpacityChanged(int opacity)
    {
        if (getBackground() != null)
        {
            // Maps 0-100 to 30%-100% alpha so the background never vanishes. Example: 50 gives
            // 0.65, alpha 165; 0 gives 76; 100 gives 255.
            float alphaFraction = 0.3f + (opacity / 100f) * 0.7f;
            getBackground().setAlpha((int) (alphaFraction * 255));
        }
    }

    /** 显示提词器及录制开始/结束事件 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CameraEvent event)
    {
        if (event == CameraEvent.SHOW_TELEPROMPTER)
        {
            setVisibility(View.VISIBLE);
            // Showing the panel reloads the script, so changes made while it was hidden appear,
            // starting from the top.
            refreshScript();
        }
        else if (event == CameraEvent.START_RECORD)
        {
            // 录制时 自动滚动
            if (scrollText != null) scrollText.startAutoScroll();
            // 录制时 禁用管理、编辑、设置按钮
            scriptsButton.setEnabled(false);
            // Locking these while recording keeps the script and settings from changing during a
            // take.
            editButton.setEnabled(false);
            settingsButton.setEnabled(false);
        }
        else if (event == CameraEvent.STOP_RECORD)
        {
            // 停止 暂停即可
            if (scrollText != null) scrollText.stopAutoScroll();
            // 恢复按钮
            scriptsButton.setEnabled(true);
            // scrollY is kept, so the next START_RECORD carries on from where the text paused.
            editButton.setEnabled(true);
            settingsButton.setEnabled(true);
        }
    }

    // ---- 内部工具 ----

    /** 应用速度、字号、透明度设置 */
    public final void applySettings()
    {
        Context ctx = getContext();
        int speed = Settings.getSpeed(ctx);
        int textSize = Settings.getTextSize(ctx);
        int opacity = Settings.getOpacity(ctx);

        // 速度与字号
        if (scrollText != null)
        {
            scrollText.setSpeed(speed);
            scrollText.setTextSizeProgress(textSize);
        }
        // 透明度映射 最小0.3f
        float mapOpacity = 0.3f + (opacity / 100f) * 0.7f;
        // Uses the same 0.3-1.0 mapping as onOpacityChanged.
        getBackground().setAlpha((int) (mapOpacity * 255));

    }

    /** 打开提词器页面（0 管理，1 编辑） */
    public final void openActivity(int page)
    {
        Context ctx = getContext();
        Intent intent = new Intent(ctx, TeleprompterActivity.class);
        // TeleprompterActivity reads these same extra keys; page 1 opens the editor and any other
        // value opens the manager.
        intent.putExtra("extra_page", page);
        if (page == 1)
        {
            Script script = controller != null ? controller.getCurrentScript() : null;
            if (script != null)
            {
                // Without a current script no id is added, so the editor is opened with a null id.
                intent.putExtra("extra_script_id", script.getId());
            }
        }
        ctx.startActivity(intent);
    }

    /** 显示设置对话框 */
    public final void showSettings()
    {
        Context ctx = getContext();
        // When the context is not a BaseActivity, the click does nothing.
        if (ctx instanceof BaseActivity)
        {
            BaseActivity activity = (BaseActivity) ctx;
            SettingsDialogFragment dialog = new SettingsDialogFragment();
            dialog.show(activity.getSupportFragmentManager(), "settings");
        }
    }
}
