/*
 * A horizontal LinearLayout that inflates widget_password_input into itself: a label, a password
 * EditText, a delete icon and an eye toggle. The constructor reads the label and hint from the
 * PasswordInputWidget styleable. They are applied in onFinishInflate along with listeners and
 * input filters. Each text change is passed to an optional callback first and then shows or hides
 * the delete icon. getInputPassword reads the current text.
 */
package com.zenvivo.accompany.module.mine.modify.password.widget

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvivo.accompany.module.mine.widget.PasswordInputFilter
import com.zenvivo.tellus.R
import com.zenvivo.fininfo.R as FininfoR

/**
 * 密码输入框
 */
class PasswordInputWidget : LinearLayout{

    private var itemName: String = ""
    private var inputHint: String = ""
    /**
     * Stays null until setOnAfterTextChanged is called, and the watcher skips it while null.
     */
    private var onAfterTextChanged:((Editable?)-> Unit)? = null

    /**
     * 设置afterTextChanged回调
     */
    fun setOnAfterTextChanged(listener: (Editable?)->Unit){
        this.onAfterTextChanged = listener
    }

    /**
     * Both shorter constructors chain to the three-argument one with a null AttributeSet or a
     * defStyleAttr of 0.
     */
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        // Passing this as root attaches the layout's children directly to this widget, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.widget_password_input,this)
        // When context is null, ta is null and both strings keep their empty defaults.
        val ta = context?.obtainStyledAttributes(attrs, FininfoR.styleable.PasswordInputWidget)
        ta?.let {
            this.itemName = ta.getString(FininfoR.styleable.PasswordInputWidget_item_name) ?: ""
            this.inputHint = ta.getString(FininfoR.styleable.PasswordInputWidget_input_hint) ?: ""

            // The TypedArray is recycled only after both strings have been copied out.
            ta.recycle()
        }
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
    }

    /**
     * The framework calls this only when the widget is inflated from XML. An instance built in
     * code gets no listeners or filters.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    private fun setupViews(){
        // The label and hint are applied only when they are non-empty; otherwise the
        // layout's own text stays.
        if(itemName.isNotEmpty()){
            findViewById<TextView>(FininfoR.id.tvName).text = itemName
        }

        if(inputHint.isNotEmpty()){
            findViewById<EditText>(FininfoR.id.etContent).hint = inputHint
        }

        // Setting empty text fires the watcher below, which hides this delete icon.
        findViewById<AppCompatImageView>(FininfoR.id.ivDelete).setOnClickListener(object:OnClickListener{
            override fun onClick(v: View) {
                (findViewById<EditText>(FininfoR.id.etContent) as? TextView)?.text = ""
            }
        })

        findViewById<AppCompatImageView>(FininfoR.id.ivEye).setOnClickListener(object :OnClickListener{
            override fun onClick(v: View) {
                togglePasswordVisibility()
            }
        })

        findViewById<EditText>(FininfoR.id.etContent).apply {
            // Assigning the array replaces any filters from the layout. Input goes through
            // PasswordInputFilter and is then capped at 16 characters.
            filters = arrayOf<InputFilter>(PasswordInputFilter(), InputFilter.LengthFilter(16))
        }

        findViewById<EditText>(FininfoR.id.etContent).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                onAfterTextChanged?.invoke(s)

                // The delete icon is shown only when the current text is non-empty;
                // null or empty text hides it.
                if(s!=null&& s.isNotEmpty()){
                    findViewById<AppCompatImageView>(FininfoR.id.ivDelete).visibility = View.VISIBLE
                }else{
                    findViewById<AppCompatImageView>(FininfoR.id.ivDelete).visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    /**
     * The current transformation method decides the toggle. HideReturns (text visible) switches to
     * password masking with the closed eye, and any other method switches to visible text with the
     * open eye.
     */
    private fun togglePasswordVisibility(){
        if(findViewById<EditText>(FininfoR.id.etContent).transformationMethod is HideReturnsTransformationMethod){
            findViewById<AppCompatImageView>(FininfoR.id.ivEye).setImageResource(R.drawable.ic_close_eye)
            findViewById<EditText>(FininfoR.id.etContent).transformationMethod = PasswordTransformationMethod.getInstance()
        }else{
            findViewById<AppCompatImageView>(FininfoR.id.ivEye).setImageResource(R.drawable.ic_open_eye)
            findViewById<EditText>(FininfoR.id.etContent).transformationMethod = HideReturnsTransformationMethod.getInstance()
        }
    }

    /**
     * Returns the text as currently filtered, which may be empty.
     */
    fun getInputPassword() : String{
        return findViewById<EditText>(FininfoR.id.etContent).text.toString()
    }
}
