/*
 * A row of one-character edit boxes for entering a verification code, built in code from styled
 * attributes and placed side by side by its own measure and layout passes. Every box shares one
 * text watcher and one delete-key listener, and has a focus listener that records its index in
 * focusIndex. The watcher moves focus to the first empty box and calls checkAndCommit, which fires
 * the complete listener once every box holds a character. A paste is caught through the
 * context-menu callback setting pasting, and the watcher then spreads the clipboard text over the
 * boxes from the focused one. The cached code string drives the delete-key logic and is refreshed
 * only by updateCode and checkAndCommit.
 */
package com.evtanix.common.widget;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtanix.common.R;
import com.evtanix.common.utils.FileUtil;

import java.util.Date;

public class VerificationCodeInput extends ViewGroup {

    private int box = 4;//输入框个数
    private int childWidth = 120;//输入框宽度
    private int childHeight = 120;//输入框高度
    private int childHorizontalPadding = 14;//输入框水平间距 px
    private int childVerticalPadding = 14;//输入框垂直间距 px
    private String inputType = "password";//输入框输入类型 可选值：number数字输入 text键盘输入 phone电话输入 password密码类型
    private Drawable focusBackground = null;//聚焦时输入框背景
    private Drawable normalBackground = null;//失焦时输入框背景
    private OnCompleteListener completeListener;//完成输入回调
    private long lastKeyTime = 0;//按键时间记录（100ms内的重复删除按键被忽略）
    private int focusIndex = 0;//当前焦点位置
    /**
     * Concatenated box contents as last rebuilt by updateCode or checkAndCommit; the delete
     * listener compares its length with focusIndex.
     */
    private String code = "";
    private boolean pasting = false;//是否为用户粘贴操作

    /**
     * This is the only constructor, so creating the view needs an AttributeSet; the attributes are
     * read before initChildViews builds the boxes, and later changes to box, the sizes or
     * inputType do not rebuild them.
     */
    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray t = context.obtainStyledAttributes(attrs,R.styleable.vericationCodeInput);
        box = t.getInt(R.styleable.vericationCodeInput_box,4);
        // Unlike width and height, the paddings fall back to 0 when their attributes are missing,
        // not to the field defaults of 14.
        childHorizontalPadding = (int)t.getDimension(R.styleable.vericationCodeInput_child_h_padding,0);
        childVerticalPadding = (int) t.getDimension(R.styleable.vericationCodeInput_child_v_padding,0);
        focusBackground = t.getDrawable(R.styleable.vericationCodeInput_box_bg_focus);
        normalBackground = t.getDrawable(R.styleable.vericationCodeInput_box_bg_normal);
        // getString gives null when the attribute is absent; then no inputType branch in
        // initChildViews matches and the boxes keep the EditText default input type.
        inputType = t.getString(R.styleable.vericationCodeInput_inputType);
        childWidth = (int)t.getDimension(R.styleable.vericationCodeInput_child_width,childWidth);
        childHeight = (int)t.getDimension(R.styleable.vericationCodeInput_child_height,childHeight);
        initChildViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void initChildViews(){

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs for every box, including the changes this watcher makes itself: pasting is
            // cleared before the copy loop, so each setText below re-enters here as an ordinary
            // keystroke and runs focusFirstEmpty and checkAndCommit.
            @Override
            public void afterTextChanged(Editable s) {
                if(pasting){                     //处理粘贴
                    ClipboardManager clip = (ClipboardManager)
                            getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    String copyString = clip.getText().toString();
                    // If FileUtil.isEmpty rejects the clipboard text, the method returns with
                    // pasting still true, so the next text change in any box is handled as a paste
                    // again.
                    if(FileUtil.isEmpty(copyString)){
                        return ;
                    }
                    pasting = false;
                    // Copies one clipboard character per box, starting at the focused box and
                    // stopping when either the boxes or the characters run out; e.g. focusIndex 1,
                    // four boxes and clipboard "123456" put '1','2','3' into boxes 1 to 3.
                    for (int i = focusIndex,j=0; i < getChildCount() &&
                            copyString.length()> j; i++,j++){
                        EditText et = ((EditText)getChildAt(i));
                        et.setText(String.valueOf(copyString.charAt(j)));
                    }
                }else if (s.length() != 0) {   //处理按键后的事件
                    focusFirstEmpty();
                    checkAndCommit();
                }
            }
        };


        OnKeyListener backKeyListener = new OnKeyListener(){
            @Override
            synchronized public boolean onKey(View v, int keyCode,KeyEvent event){
                // Only key-down is handled; deletes within 100 ms of the last handled one are
                // ignored.
                if (keyCode==KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && new Date().getTime() - lastKeyTime >= 100) {
                    // Equality means focus sits on the slot just after the compacted code, e.g.
                    // code "12" with focus on empty box 2: box 1 is cleared, gets focus, and code
                    // becomes "1".
                    if (focusIndex == code.length()) {
                        deleteLastChar();
                        focusFirstEmpty();
                        updateCode();
                    } else if (isChildValid(focusIndex)) {
                        clearChild(focusIndex);
                        updateCode();
                    } else if ((focusIndex - 1) >= 0) {
                        focusChild(focusIndex - 1);
                    }
                    lastKeyTime = new Date().getTime();
                }
                // Returning false leaves the event unconsumed, so the EditText's own key handling
                // still runs after this listener.
                return false;
            }};


        // Each box is added at index i and stores i as its focus position, so child index and
        // focusIndex agree, which every index-based helper below relies on.
        for(int i =0;i<box;i++){
            MenuListenEditText child = new MenuListenEditText(getContext());
            // These width and height are what measureChild in onMeasure uses; setChildSize later
            // replaces them.
            LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(childWidth,childHeight);
            lP.bottomMargin = childVerticalPadding;
            lP.topMargin = childVerticalPadding;
            lP.leftMargin = childHorizontalPadding;
            lP.rightMargin = childHorizontalPadding;
            lP.gravity = Gravity.CENTER;
            child.setOnKeyListener(backKeyListener);

            setChildBackground(child,false);

            child.setTextColor(Color.WHITE);
            child.setTextSize(TypedValue.COMPLEX_UNIT_SP,32);
            child.setLayoutParams(lP);
            child.setGravity(Gravity.CENTER);
            // The one-character cap also trims pasted text in a box to its first character; the
            // rest is spread by the clipboard loop in the watcher.
            child.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            // "password" only masks the text and keeps the default input type; null or any other
            // value changes nothing.
            if("number".equals(inputType)){
                child.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else  if("password".equals(inputType)){
                child.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }else  if("text".equals(inputType)){
                child.setInputType(InputType.TYPE_CLASS_TEXT);
            }else  if("phone".equals(inputType)){
                child.setInputType(InputType.TYPE_CLASS_PHONE);
            }

            child.setId(i);
            child.setEms(1);
            final int position = i;
            child.addTextChangedListener(textWatcher);
            //每个输入框记录自己的位置，获得焦点时更新当前焦点位置
            OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
                int pos = position;
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        focusIndex = pos;
                    }
                }
            };
            child.setOnFocusChangeListener(focusChangeListener);
            // Sets pasting before the superclass performs the paste, because MenuListenEditText
            // calls this listener first, so the paste's text change reaches afterTextChanged with
            // pasting already true.
            child.setOnTextContextMenuItemListener(new MenuListenEditText.OnTextContextMenuItemListener() {
                @Override
                public void onMenuItemSelected(int itemId) {
                    if(itemId == android.R.id.paste){
                        pasting = true;
                    }
                }
            });
            this.addView(child,i);
        }

    }

    /**
     * setLayoutParams requests a new layout, so the next onMeasure uses the new box size.
     */
    public void setChildSize(int width,int height){
        int count = this.getChildCount();
        EditText child;
        ViewGroup.LayoutParams lp;
        for(int i =0;i<count;i++){
            child = (EditText) getChildAt(i);
            lp = child.getLayoutParams();
            lp.width = width;
            lp.height = height;
            child.setLayoutParams(lp);
        }
    }

    /**
     * Empty boxes add nothing, so the result has no gaps: boxes "1", "", "3" give "13", length 2,
     * which the delete listener compares with focusIndex.
     */
    private void updateCode(){
        int count = this.getChildCount();
        StringBuilder builder = new StringBuilder("");
        for(int i =0;i<count;i++){
            EditText child = (EditText) getChildAt(i);
            builder.append(child.getText().toString());
        }
        this.code  = builder.toString();
    }

    /**
     * Clears only the right-most non-empty box; with every box empty it changes nothing.
     */
    private void deleteLastChar(){
        EditText child;
        for (int i=getChildCount()-1;i>=0;i--){
            child = (EditText)this.getChildAt(i);
            if(child.getText().length()>0){
                child.setText("");
                break;
            }
        }
    }

    /**
     * When every box is filled, no box asks for focus and focus stays where it was.
     */
    private void focusFirstEmpty(){
        EditText child;
        int count = this.getChildCount();
        for (int i=0;i<count;i++){
            child = (EditText)this.getChildAt(i);
            if(child.getText().length()<1){
                child.requestFocus();
                break;
            }
        }
    }

    private void focusChild(int position){
        EditText child = (EditText)this.getChildAt(position);
        child.requestFocus();
    }

    private boolean isChildValid(int position){
        EditText child = (EditText)this.getChildAt(position);
        Editable text = child.getText();
        return FileUtil.isNotEmpty(text.toString());
    }

    private void clearChild(int position){
        EditText child = (EditText)this.getChildAt(position);
        child.setText("");
    }

    /**
     * A null drawable for the requested state leaves the current background as it is; only
     * initChildViews calls this, always with false.
     */
    private void setChildBackground(EditText child,boolean focusState){
        if(normalBackground != null && !focusState){
            child.setBackground(normalBackground);
        }else  if(focusBackground != null && focusState){
            child.setBackground(focusBackground);
        }
    }

    /**
     * Stops at the first empty box, so code keeps only the characters before it: boxes "1", "",
     * "3", "4" leave code "1" and no callback, while four filled boxes give "1234" and call
     * onComplete.
     */
    private void checkAndCommit(){
        StringBuilder builder ;
        boolean valid = true;

        builder = new StringBuilder();
        for (int i =0;i<this.box;i++){
            EditText child = (EditText) this.getChildAt(i);
            String result = child.getText().toString();
            if(result.length() == 0){
                valid = false;
                break;
            }
            builder.append(result);
        }
        Log.d("VerificationCodeInput", "checkAndCommit:" + builder.length());
        this.code = builder.toString();
        if(valid && completeListener != null){
            completeListener.onComplete(builder.toString());
        }
    }

    /**
     * Forwards the state to every box without calling super, so the enabled state of this group
     * itself stays unchanged.
     */
    @Override
    public void setEnabled(boolean enabled) {
        int count = this.getChildCount();
        for(int i =0;i<count;i++){
            View child = getChildAt(i);
            child.setEnabled(enabled);
        }
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.completeListener = listener;
    }

    /**
     * Gives XML-declared children LinearLayout params, the same type used for the boxes built in
     * code.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LinearLayout.LayoutParams(getContext(), attrs);
    }

    /**
     * The size comes from the first box only: width is all box widths plus the gaps between them,
     * height is one box plus vertical padding above and below; e.g. 4 boxes of 120 px with padding
     * 14 give 4*120+14*3 = 522 by 120+28 = 148, which resolveSize then fits to the parent's spec.
     * With no children, super's result stands.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.d(this.getClass().getName(),"onMeasure");
        int count = this.getChildCount();
        for(int i =0;i<count;i++){
            final View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        if(count>0){

            final View child = getChildAt(0);
            int childHeight = child.getMeasuredHeight();
            int maxHeight = childHeight + childVerticalPadding * 2;

            int childWidth = child.getMeasuredWidth();
            int totalWidth = childWidth * box + childHorizontalPadding * (box - 1);

            setMeasuredDimension(resolveSize(totalWidth, widthMeasureSpec),
                    resolveSize(maxHeight, heightMeasureSpec));
        }
    }

    /**
     * Box i is placed at (width+padding)*i from the left and childVerticalPadding from the top,
     * matching onMeasure's totals; e.g. with 120 px and 14 px, box 2 spans 268 to 388. Positions
     * are relative to this view, so l, t, r and b are not needed.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d(this.getClass().getName(),"onLayout");

        int childCount = this.getChildCount();
        for(int i = 0;i<childCount;i++){
            View child = getChildAt(i);
            child.setVisibility(VISIBLE);
            int blockWidth = child.getMeasuredWidth();
            int blockHeight = child.getMeasuredHeight();
            int blockL = (blockWidth + childHorizontalPadding)*i;
            int blockT = childVerticalPadding;
            int blockR = blockL + blockWidth;
            int blockB = blockT + blockHeight;

            child.layout(blockL,blockT,blockR,blockB);
        }

    }


    /**
     * Focuses the first box and sets the activity window's soft-input mode to always visible so
     * the keyboard shows; nothing happens if ctx is null or the first child is not an EditText.
     */
    public void focusWithKeyboard(Activity ctx){
        View child = getChildAt(0);
        if(child != null && child instanceof EditText && ctx != null){
            EditText  editText = (EditText) child;
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            ctx.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Clears from the last box to the first and focuses box 0 before clearing it. The watcher
     * ignores empty text, so no commit fires, and code keeps its previous value until the next
     * updateCode or checkAndCommit.
     */
    public void clearAllChildren(){
        for (int i =box - 1;i>=0;i--){
            View child = getChildAt(i);
            if(child != null && child instanceof  EditText){
                EditText editText = (EditText) child;
                if(i==0){
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                }
                editText.setText("");
            }
        }
    }

    /**
     * Receives the joined characters of all boxes, once for each checkAndCommit call that finds
     * every box filled.
     */
    public  interface OnCompleteListener{
        void onComplete(String code);
    }
}
