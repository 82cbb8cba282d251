/*
 * Shows a floating bubble for a voice chat room. The constructor sets up a black ripple and wires
 * the close button, which exits the room unless a game rule blocks it. It then hides the view and
 * plays a 500 ms grow-and-fade-in that starts the ripple when it ends. updateAvatar loads the
 * cover image and picks the ripple color from a flag. handleClick opens the room activity from the
 * top activity or from the application context. updatePosition stops the ripple.
 */
package com.talvetra.momo.agora.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.talvetra.android.module.vchat.R;
import com.talvetra.android.router.momo.AppInfoService;
import com.talvetra.framework.imageloader.ImageLoader;
import com.talvetra.framework.utils.DensityUtils;
import com.talvetra.mmutil.StringUtils;
import com.talvetra.mmutil.app.AppContext;
import com.talvetra.mmutil.ToastUtils;
import com.talvetra.momo.voicechat.activity.VoiceChatRoomActivity;
import com.talvetra.momo.voicechat.VoiceChatHelper;
import com.talvetra.momo.voicechat.business.common.game.ChatGameState;
import com.talvetra.momo.voicechat.monopolygame.MonopolyGame;
import com.talvetra.momo.voicechat.room.repository.VChatRoomRepository;
import com.talvetra.momo.voicechat.widget.RippleRelativeLayout;

import info.xudshen.android.appasm.AppAssembler;

import java.util.ArrayList;
import java.util.List;

public class VChatFloatView extends BaseFloatView
{
  /**
   * Field initializers run after the super constructor, which receives the layout id, has
   * returned, so the lookup happens after that constructor's work is done.
   */
  private ImageView coverImage = (ImageView)findViewById(R.id.float_iv_cover);
  private RippleRelativeLayout rippleLayout;

  public VChatFloatView(Context paramContext)
  {
    super(paramContext, R.layout.voice_chat_floatview);
    this.rippleLayout = ((RippleRelativeLayout)findViewById(R.id.ripple_layout));
    this.rippleLayout.setRippleColor(Color.rgb(0, 0, 0));
    this.rippleLayout.setStartAlpha(0.7F);
    this.rippleLayout.setEndAlpha(0.1F);
    this.rippleLayout.setRippleWith(DensityUtils.dpToPx(60.0F));
    this.rippleLayout.setWaveDistance(DensityUtils.dpToPx(15.0F));
    findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramView)
      {
        // Leaving is blocked while the first round of a monopoly game is running
        if (VoiceChatHelper.getInstance().getRoomInfo() != null && VoiceChatHelper.getInstance().getRoomInfo().isPlayingGame())
        {
          // The current game is inspected only while the room info reports a game in progress; any
          // other game type, or a later monopoly round, lets the exit go ahead.
          ChatGameState gameState = VChatRoomRepository.getInstance().gameModule.getCurrentGame();
          if (gameState instanceof MonopolyGame && ((MonopolyGame) gameState).isFirstRoundInProgress())
          {
            // Returning after the toast leaves the user in the room, with neither the exit record
            // nor the exit call made.
            ToastUtils.show("第一局游戏结束前，不允许退房");
            return;
          }
        }
        // The exit is recorded with reason code 7 before exitRoom is called with the same code.
        VoiceChatHelper.getInstance().recordExit(7, "小窗主动退出房间");
        VoiceChatHelper.getInstance().exitRoom(7);
      }
    });
    // Hidden until the show animation's start callback resets the scale to 0.2 and makes the view
    // visible.
    setVisibility(INVISIBLE);
    setStickyEdge(false);
    playShowAnimation();
  }

  /**
   * Both scales animate 0.2 to 1.0 with an overshoot, and alpha goes 0 to 1, each over 500 ms.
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
        // The ripple starts only once the grow-in has completed.
        rippleLayout.startRipple(true);
      }

      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        resetScaleAndShow();
      }
    });
    List<Animator> animatorList = new ArrayList<>();
    buildShowAnimators(animatorList);
    // Run together, the three animators finish in 500 ms in total.
    showAnimator.playTogether(animatorList);
    showAnimator.start();
  }
  private void resetScaleAndShow() {
    setScaleX(0.2f);
    setScaleY(0.2f);
    setVisibility(VISIBLE);
  }

  public void updateAvatar(String paramString, boolean paramBoolean)
  {
    // Network urls load with image type 18 and anything else with type 3. The ripple color is then
    // set on every call, whichever branch loaded the image.
    if (StringUtils.isNetworkUrl(paramString))
      ImageLoader.load(paramString).imageType(18).into(this.coverImage);
    else
      ImageLoader.load(paramString).imageType(3).into(this.coverImage);
    // True gives the blue ripple and false the red one.
    if (paramBoolean)
      this.rippleLayout.setRippleColor(Color.rgb(0, 192, 255));
    else
      this.rippleLayout.setRippleColor(Color.rgb(255, 45, 85));
  }

  @Override
  protected void handleClick()
  {
    super.handleClick();
    Context localContext = ((AppInfoService)AppAssembler.getService(AppInfoService.class)).getTopActivity();
    // With a top activity available, the room activity is started from it directly. Otherwise the
    // application context is used, with a flag set on the intent first.
    if (localContext != null)
    {
      localContext.startActivity(new Intent(localContext, VoiceChatRoomActivity.class));
      return;
    }
    Intent localIntent = new Intent(AppContext.getContext(), VoiceChatRoomActivity.class);
    localIntent.setFlags(268435456);
    AppContext.getContext().startActivity(localIntent);
  }

  public void updatePosition()
  {
    // Only stops the ripple; the view's position is not touched here.
    this.rippleLayout.stopRipple();
  }
}
