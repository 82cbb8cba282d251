/*
 * Shows a floating bubble for a running game. The constructor inflates the layout and sets a black
 * ripple. It wires a close button that exits the game and leaves the media channel. It then hides
 * the view and plays a grow-and-fade-in that starts the ripple when it ends. onFloatClick copies
 * name, avatar and a sex-based ripple color from the stored bean into the views. handleClick
 * navigates to the bean's gotoUrl. Both return early while the bean is null. Detaching from the
 * window stops the ripple through updatePosition.
 */
package com.talvetra.momo.agora.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetra.android.module.mahjong.MahjongHelper;
import com.talvetra.android.router.momo.AppInfoService;
import com.talvetra.android.router.momo.GotoRouter;
import com.talvetra.framework.imageloader.ImageLoader;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.momo.game.helper.GameHelper;
import com.talvetra.momo.game.model.GameFloatBean;
import com.talvetra.momo.voicechat.widget.RippleRelativeLayout;

import talvetra.game_engine.R;

import info.xudshen.android.appasm.AppAssembler;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.EmbGameMediaBridge;

public class GameFloatView extends BaseFloatView
{
  private GameFloatBean gameBean;
  private ImageView coverImage;
  private TextView nameView;
  private RippleRelativeLayout rippleLayout;
  private ImageView closeButton;

  public GameFloatView(Context paramContext, GameFloatBean paramVChatFloatBean)
  {
    super(paramContext, R.layout.mahjong_floatview);
    setCanMultiClicked(true);
    // The bean is only stored here; nothing is copied into the views until onFloatClick runs.
    setGameBean(paramVChatFloatBean);
    this.nameView = ((TextView)findViewById(R.id.name));
    this.coverImage = ((ImageView)findViewById(R.id.float_iv_cover));
    this.rippleLayout = ((RippleRelativeLayout)findViewById(R.id.ripple_layout));
    // Black is only the starting color; setSexAnim replaces it once onFloatClick has a bean.
    this.rippleLayout.setRippleColor(Color.rgb(0, 0, 0));
    this.rippleLayout.setStartAlpha(0.7F);
    this.rippleLayout.setEndAlpha(0.1F);
    this.rippleLayout.setRippleWith(DensityUtils.dpToPx(60.0F));
    this.rippleLayout.setWaveDistance(DensityUtils.dpToPx(15.0F));
    closeButton = findViewById(R.id.iv_close);

    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The close tap does nothing unless a game is running; the channel is left only after the
        // game exit call and only while the bridge reports being in one.
        if(GameHelper.isGameRunning()) {
          GameHelper.exitGame(MahjongHelper.getContext());
          if(EmbGameMediaBridge.isInChannel()){
            EmbGameMediaBridge.leaveChannel("");
          }
        }
      }
    });
    // Starting invisible keeps the view from showing at full size before the animation's start
    // callback shrinks it to 0.2 and makes it visible.
    setVisibility(INVISIBLE);
    setStickyEdge(false);
    playShowAnimation();
  }
  /**
   * All three animators last 500 ms. Both scales go from 0.2 to 1.0 with an overshoot, so the view
   * briefly grows past full size before settling. Alpha fades from 0 to 1 with the default
   * interpolator.
   */
  private void buildShowAnimators(List<Animator> animatorList) {
    ObjectAnimator animator_x = ObjectAnimator.ofFloat(this, View.SCALE_X, 0.2f, 1.0f);
    animator_x.setDuration(500);
    animator_x.setInterpolator(new OvershootInterpolator());

    ObjectAnimator animator_y = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.2f, 1.0f);
    animator_y.setDuration(500);
    animator_y.setInterpolator(new OvershootInterpolator());

    ObjectAnimator animator_alpha = ObjectAnimator.ofFloat(this, View.ALPHA, 0.0f, 1.0f);
    animator_alpha.setDuration(500);

    animatorList.add(animator_x);
    animatorList.add(animator_y);
    animatorList.add(animator_alpha);
  }
  private void playShowAnimation() {
    AnimatorSet showAnimator = new AnimatorSet();
    showAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The ripple begins only after the grow-in has finished.
        rippleLayout.startRipple(true);
      }

      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // This sets the same 0.2 scale the animators start from, so making the view visible causes
        // no jump in size.
        resetScaleAndShow();
      }
    });
    List<Animator> animatorList = new ArrayList<>();
    buildShowAnimators(animatorList);
    // Played together, the whole show animation takes 500 ms rather than 1500.
    showAnimator.playTogether(animatorList);
    showAnimator.start();
  }
  private void resetScaleAndShow() {
    setScaleX(0.2f);
    setScaleY(0.2f);
    setVisibility(VISIBLE);
  }
  @Override
  public void onFloatClick()
  {
    if (this.gameBean == null)
      return;
    setName(this.gameBean.name);
    setAvatar(this.gameBean.avatar);
    // Sex 0 gives the blue ripple; any other value gives the red one.
    setSexAnim(this.gameBean.sex == 0);
  }

  public boolean isHttpUrl(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
      return false;
    return (paramString.startsWith("http://")) || (paramString.startsWith("https://"));
  }

  @Override
  protected void handleClick()
  {
    super.handleClick();
    if (this.gameBean == null)
      return;
    // The top activity is preferred as the navigation context; when none is reported, the helper's
    // context is used instead.
    Object localObject = ((AppInfoService)AppAssembler.getService(AppInfoService.class)).getTopActivity();
    if (localObject == null)
      localObject = MahjongHelper.getContext();
    ((GotoRouter)AppAssembler.getService(GotoRouter.class)).navigate(this.gameBean.gotoUrl, (Context)localObject);
  }

  public void updatePosition()
  {
    rippleLayout.stopRipple();
  }

  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // Leaving the window stops the ripple, since updatePosition only calls stopRipple.
    updatePosition();
  }

  public void setAvatar(String paramString)
  {
    // Network urls and local ids are loaded with different image types
    if (isHttpUrl(paramString))
    {
      ImageLoader.load(paramString).imageType(18).into(this.coverImage);
      return;
    }
    ImageLoader.load(paramString).imageType(3).into(this.coverImage);
  }

  public void setGameBean(GameFloatBean paramGameBean)
  {
    this.gameBean = paramGameBean;
  }

  public void setName(String paramString)
  {
    // A null name leaves the previous text in place instead of clearing it.
    if (paramString == null)
      return;
    if (this.nameView != null)
      this.nameView.setText(paramString);
  }

  public void setSexAnim(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      this.rippleLayout.setRippleColor(Color.rgb(0, 192, 255));
      return;
    }
    this.rippleLayout.setRippleColor(Color.rgb(255, 45, 85));
  }
}
