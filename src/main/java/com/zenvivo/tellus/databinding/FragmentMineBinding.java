/*
 * Holds typed references to the views of the fragment_mine layout, whose top view is a
 * NestedScrollView. inflate builds the layout from R.layout.fragment_mine, may add it to a parent,
 * and then hands it to bind. bind looks up 27 required children by id and stops at the first one
 * it cannot find, throwing a NullPointerException that names that id. If all are found, bind
 * passes them to the private constructor, which stores them in public final fields; the binding's
 * references do not change after that.
 */
package com.zenvivo.tellus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvivo.tellus.R;
import com.zenvivo.tellus.widget.HCTextView;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * Kept private so callers reach it only through getRoot; bind fills it by casting the view it
   * was given to NestedScrollView.
   */
  @NonNull
  private final NestedScrollView root;

  @NonNull
  public final ConstraintLayout clAbout;

  @NonNull
  public final ConstraintLayout clAssistantNoAnswer;

  @NonNull
  public final ConstraintLayout clAssistantSetting;

  @NonNull
  public final ConstraintLayout clDiscord;

  /**
   * Bound from the id cl_discord_divider, and discordText from cl_discord_text, although neither
   * field name carries the cl prefix.
   */
  @NonNull
  public final View discordDivider;

  @NonNull
  public final HCTextView discordText;

  @NonNull
  public final ConstraintLayout clFeedbacks;

  @NonNull
  public final ConstraintLayout clHelpCenter;

  @NonNull
  public final ConstraintLayout clLogOut;

  @NonNull
  public final ConstraintLayout clNotificationSetting;

  @NonNull
  public final ConstraintLayout clRevokePermission;

  @NonNull
  public final ConstraintLayout customReply;

  @NonNull
  public final ImageView customReplyGo;

  /**
   * Bound from iv_avatar; go and next below come from iv_go and iv_next, so searching for a field
   * name will not find its layout id.
   */
  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView go;

  @NonNull
  public final ImageView next;

  @NonNull
  public final ConstraintLayout mineShareTips;

  @NonNull
  public final View mineShareTipsDivider;

  @NonNull
  public final ConstraintLayout smartCard;

  @NonNull
  public final View smartCardDivider;

  @NonNull
  public final ImageView smartCardRight;

  @NonNull
  public final HCTextView smartCardTips;

  /**
   * Bound from tv_current_week_calls; the tv_ prefix is also dropped for noAnswerAmount,
   * qqGroupNumber and totalCalls, but kept for tvPhoneNumber.
   */
  @NonNull
  public final HCTextView currentWeekCalls;

  @NonNull
  public final HCTextView noAnswerAmount;

  @NonNull
  public final HCTextView tvPhoneNumber;

  @NonNull
  public final HCTextView qqGroupNumber;

  @NonNull
  public final HCTextView totalCalls;

  /**
   * Arguments are matched by position, and many neighbours share a type such as ConstraintLayout
   * or HCTextView, so swapping two of them in bind still compiles but wires the wrong views. Any
   * view added or removed needs the same position changed here, in the field list and in the call
   * at the end of bind.
   */
  private FragmentMineBinding(@NonNull NestedScrollView root,
      @NonNull ConstraintLayout aboutLayout, @NonNull ConstraintLayout assistantNoAnswerLayout,
      @NonNull ConstraintLayout assistantSettingLayout,
      @NonNull ConstraintLayout discordLayout, @NonNull View discordDivider,
      @NonNull HCTextView discordText, @NonNull ConstraintLayout feedbacksLayout,
      @NonNull ConstraintLayout helpCenterLayout, @NonNull ConstraintLayout logOutLayout,
      @NonNull ConstraintLayout notificationSettingLayout,
      @NonNull ConstraintLayout revokePermissionLayout,
      @NonNull ConstraintLayout customReplyLayout, @NonNull ImageView customReplyGo,
      @NonNull ImageView avatar, @NonNull ImageView go, @NonNull ImageView next,
      @NonNull ConstraintLayout mineShareTipsLayout, @NonNull View mineShareTipsDivider,
      @NonNull ConstraintLayout smartCardLayout, @NonNull View smartCardDivider,
      @NonNull ImageView smartCardRight, @NonNull HCTextView smartCardTips,
      @NonNull HCTextView currentWeekCalls, @NonNull HCTextView noAnswerAmount,
      @NonNull HCTextView phoneNumber, @NonNull HCTextView qqGroupNumber,
      @NonNull HCTextView totalCalls) {
    this.root = root;
    this.clAbout = aboutLayout;
    this.clAssistantNoAnswer = assistantNoAnswerLayout;
    this.clAssistantSetting = assistantSettingLayout;
    this.clDiscord = discordLayout;
    this.discordDivider = discordDivider;
    this.discordText = discordText;
    this.clFeedbacks = feedbacksLayout;
    this.clHelpCenter = helpCenterLayout;
    this.clLogOut = logOutLayout;
    this.clNotificationSetting = notificationSettingLayout;
    this.clRevokePermission = revokePermissionLayout;
    this.customReply = customReplyLayout;
    this.customReplyGo = customReplyGo;
    this.ivAvatar = avatar;
    this.go = go;
    this.next = next;
    this.mineShareTips = mineShareTipsLayout;
    this.mineShareTipsDivider = mineShareTipsDivider;
    this.smartCard = smartCardLayout;
    this.smartCardDivider = smartCardDivider;
    this.smartCardRight = smartCardRight;
    this.smartCardTips = smartCardTips;
    this.currentWeekCalls = currentWeekCalls;
    this.noAnswerAmount = noAnswerAmount;
    this.tvPhoneNumber = phoneNumber;
    this.qqGroupNumber = qqGroupNumber;
    this.totalCalls = totalCalls;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  /**
   * The parent may be null only when attachToParent is false; if attachToParent is true and parent
   * is null, parent.addView throws.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets parent supply layout params, and it returns the inflated
    // view itself. With true, LayoutInflater would return parent instead, which bind could not use
    // as the root.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup must succeed before any object is built, so a layout without one of these ids
   * never yields a half-filled binding.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The lookup order decides which id the error names. For example, if both cl_feedbacks and
      // tv_total_calls are absent, the exception reports cl_feedbacks, because it is checked
      // first.
      id = R.id.cl_about;
      ConstraintLayout aboutLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutLayout == null) {
        break missingId;
      }

      id = R.id.cl_assistant_no_answer;
      ConstraintLayout assistantNoAnswerLayout = ViewBindings.findChildViewById(rootView, id);
      if (assistantNoAnswerLayout == null) {
        break missingId;
      }

      id = R.id.cl_assistant_setting;
      ConstraintLayout assistantSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (assistantSettingLayout == null) {
        break missingId;
      }

      id = R.id.cl_discord;
      ConstraintLayout discordLayout = ViewBindings.findChildViewById(rootView, id);
      if (discordLayout == null) {
        break missingId;
      }

      id = R.id.cl_discord_divider;
      View discordDivider = ViewBindings.findChildViewById(rootView, id);
      if (discordDivider == null) {
        break missingId;
      }

      id = R.id.cl_discord_text;
      // findChildViewById is generic, so the cast to HCTextView happens at this assignment; a view
      // with this id but of another class throws ClassCastException, not the missing-view
      // exception.
      HCTextView discordText = ViewBindings.findChildViewById(rootView, id);
      if (discordText == null) {
        break missingId;
      }

      id = R.id.cl_feedbacks;
      ConstraintLayout feedbacksLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbacksLayout == null) {
        break missingId;
      }

      id = R.id.cl_help_center;
      ConstraintLayout helpCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (helpCenterLayout == null) {
        break missingId;
      }

      id = R.id.cl_log_out;
      ConstraintLayout logOutLayout = ViewBindings.findChildViewById(rootView, id);
      if (logOutLayout == null) {
        break missingId;
      }

      id = R.id.cl_notification_setting;
      ConstraintLayout notificationSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingLayout == null) {
        break missingId;
      }

      id = R.id.cl_revoke_permission;
      ConstraintLayout revokePermissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (revokePermissionLayout == null) {
        break missingId;
      }

      // This id has no cl_ prefix, like its field customReply, so renaming the layout id must
      // match this line.
      id = R.id.custom_reply;
      ConstraintLayout customReplyLayout = ViewBindings.findChildViewById(rootView, id);
      if (customReplyLayout == null) {
        break missingId;
      }

      id = R.id.custom_reply_go;
      ImageView customReplyGo = ViewBindings.findChildViewById(rootView, id);
      if (customReplyGo == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.iv_go;
      ImageView go = ViewBindings.findChildViewById(rootView, id);
      if (go == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.mine_share_tips;
      ConstraintLayout mineShareTipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (mineShareTipsLayout == null) {
        break missingId;
      }

      id = R.id.mine_share_tips_divider;
      View mineShareTipsDivider = ViewBindings.findChildViewById(rootView, id);
      if (mineShareTipsDivider == null) {
        break missingId;
      }

      id = R.id.smart_card;
      ConstraintLayout smartCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartCardLayout == null) {
        break missingId;
      }

      id = R.id.smart_card_divider;
      View smartCardDivider = ViewBindings.findChildViewById(rootView, id);
      if (smartCardDivider == null) {
        break missingId;
      }

      id = R.id.smart_card_right;
      ImageView smartCardRight = ViewBindings.findChildViewById(rootView, id);
      if (smartCardRight == null) {
        break missingId;
      }

      id = R.id.smart_card_tips;
      HCTextView smartCardTips = ViewBindings.findChildViewById(rootView, id);
      if (smartCardTips == null) {
        break missingId;
      }

      id = R.id.tv_current_week_calls;
      HCTextView currentWeekCalls = ViewBindings.findChildViewById(rootView, id);
      if (currentWeekCalls == null) {
        break missingId;
      }

      id = R.id.tv_no_answer_amount;
      HCTextView noAnswerAmount = ViewBindings.findChildViewById(rootView, id);
      if (noAnswerAmount == null) {
        break missingId;
      }

      id = R.id.tv_phone_number;
      HCTextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.tv_qq_group_number;
      HCTextView qqGroupNumber = ViewBindings.findChildViewById(rootView, id);
      if (qqGroupNumber == null) {
        break missingId;
      }

      id = R.id.tv_total_calls;
      HCTextView totalCalls = ViewBindings.findChildViewById(rootView, id);
      if (totalCalls == null) {
        break missingId;
      }

      // The root is cast only after all children are found; a root that is not a NestedScrollView
      // throws ClassCastException here.
      return new FragmentMineBinding((NestedScrollView) rootView, aboutLayout,
          assistantNoAnswerLayout, assistantSettingLayout, discordLayout, discordDivider,
          discordText, feedbacksLayout, helpCenterLayout, logOutLayout, notificationSettingLayout,
          revokePermissionLayout, customReplyLayout, customReplyGo, avatar, go, next,
          mineShareTipsLayout, mineShareTipsDivider, smartCardLayout, smartCardDivider,
          smartCardRight, smartCardTips, currentWeekCalls, noAnswerAmount, phoneNumber,
          qqGroupNumber, totalCalls);
    }
    // getResourceName gives the full package:id/name form, so a missing log-out row is reported as
    // "Missing required view with ID: <package>:id/cl_log_out".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
