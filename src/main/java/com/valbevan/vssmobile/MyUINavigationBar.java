/*
 * Builds a navigation bar entirely in code: a left ImageView, a centred title TextView and a right
 * Button inside a RelativeLayout. The XML constructor reads the custom attributes into fields
 * first, because initContent uses those fields to choose images, text and whether the right button
 * shows. Callers reach the three child views through the getters to set listeners or change them
 * later.
 */
package com.valbevan.vssmobile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevan.hidview.R;

public class MyUINavigationBar extends RelativeLayout{

	private static final float BTNTEXTSIZE = 18;
	private static final float TVTITLESIZE = 22;
	
	private String  m_strBtnLeft;
	private String  m_strBtnRight;
	private String  m_strTitle;
	
	private int m_leftDrawable;
	private int m_rightDrawable;
	
	private ImageView m_ivLeft;
	private TextView m_tvTitle;
	private Button m_btnRight;

	/**
	 * No attributes are read here, so the bar gets the default back image, no title and a hidden,
	 * zero-sized right button.
	 */
	public MyUINavigationBar(Context context) {
		super(context);
		initContent();
	}
	
	public MyUINavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
		initContent();
	}

	private void initAttributes(AttributeSet attribute){
		if(attribute == null){
			return ;
		}
		
        Context context = getContext();
		// Indexes 0 to 4 of the TypedArray follow the order of this int array; changing the order
		// changes which value lands in which field.
		TypedArray a = context.obtainStyledAttributes(attribute, 
				new int[] {R.attr.btn_leftText, R.attr.btn_rightText, R.attr.tv_title ,R.attr.left_drawable,R.attr.right_drawable});
		
		CharSequence strleft = a.getText(0);
		CharSequence strRight = a.getText(1);
		CharSequence strTitle = a.getText(2);
		// A missing drawable attribute gives 0, which initContent treats as "use the default
		// image".
		m_leftDrawable = a.getResourceId(3, 0);
		m_rightDrawable = a.getResourceId(4,0);
		a.recycle();
		
		if(strleft != null){
			m_strBtnLeft = strleft.toString();
		}
		if(strRight != null){
			m_strBtnRight = strRight.toString();
		}
		if(strTitle != null){
			m_strTitle = strTitle.toString();
		}
	}
	
	private void initContent(){	
        setBackgroundResource(R.drawable.common_navi_bg);  
        Context context = getContext();
        //left
        m_ivLeft = new ImageView(context);
        // Tags 1 and 2 tell the left image and the right button apart when one listener handles
        // both.
        m_ivLeft.setTag(1);
        m_ivLeft.setVisibility(View.VISIBLE);
        
        if(m_leftDrawable != 0){
        	m_ivLeft.setImageResource(m_leftDrawable);
        }else{
        	m_ivLeft.setImageResource(R.drawable.common_navi_btnback);
        }
        LayoutParams layoutbutton1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutbutton1.setMargins(10, 10, 10, 0);
        layoutbutton1.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutbutton1.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE); 
        m_ivLeft.setLayoutParams(layoutbutton1);
        m_ivLeft.setVisibility(View.VISIBLE);
        addView(m_ivLeft);	      
        //center
        m_tvTitle = new TextView(context);
        // The title fills the whole bar and centres its own text, so its position does not depend
        // on the width of the side views.
        LayoutParams layoutTitle = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
        m_tvTitle.setLayoutParams(layoutTitle);
        m_tvTitle.setTextColor(Color.rgb(46, 46, 46));
        m_tvTitle.setTextSize(TVTITLESIZE);
        if(m_strTitle != null){
            m_tvTitle.setText(m_strTitle);
        }        
        m_tvTitle.setGravity(Gravity.CENTER);      
        m_ivLeft.setVisibility(View.VISIBLE);
        // Inserted at index 0 so the full-size title is drawn under the left image and right
        // button instead of covering them.
        addView(m_tvTitle,0);  
        
        //right
        m_btnRight = new Button(context);
        m_btnRight.setTag(2);
        // Starts invisible and is only made visible when right-button text was given.
        m_btnRight.setVisibility(View.INVISIBLE);
        m_btnRight.setBackgroundResource(R.drawable.common_navi_btnright);         
        m_btnRight.setTextColor(Color.rgb(46, 46, 46));
        if(m_rightDrawable != 0){
        	m_btnRight.setBackgroundResource(m_rightDrawable);
        }else {
        	m_btnRight.setBackgroundResource(R.drawable.common_navi_btnright);
        }

        if(m_strBtnRight != null){
        	LayoutParams layoutbutton = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	layoutbutton.setMargins(0, 0, 10, 0);
            layoutbutton.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
            layoutbutton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);    
            m_btnRight.setLayoutParams(layoutbutton);
            m_btnRight.setText(m_strBtnRight);
            m_btnRight.setTextSize(BTNTEXTSIZE);
            m_btnRight.setVisibility(View.VISIBLE);
        }else {
            // Without right text the button gets a 0 by 0 size, so it takes no room and cannot be
            // tapped.
            m_btnRight.setLayoutParams(new LayoutParams(0, 0));
        }
            
        addView(m_btnRight);
	}


	public ImageView getBtn_left() {
		return m_ivLeft;
	}

	public Button getBtn_right() {
		return m_btnRight;
	}

	public TextView getTv_title() {
		return m_tvTitle;
	}
	
	public String getStrBtnLeft() {
		return m_strBtnLeft;
	}

	public String getStrBtnRight() {
		return m_strBtnRight;
	}

	/**
	 * Only updates the text; visibility and size set in initContent stay as they are, so a button
	 * created without text stays hidden.
	 */
	public void setStrBtnRight(String strBtnRight) {
		m_strBtnRight=strBtnRight;
		m_btnRight.setText(strBtnRight);
	}

	public String getStrTitle() {
		return m_strTitle;
	}

	public void setStrTitle(String strTitle) {
		m_strTitle = strTitle;
		m_tvTitle.setText(strTitle);
	}

	public int getLeft_drawable() {
		return m_leftDrawable;
	}

	/**
	 * Only stores the id; the left image was already set in initContent and is not changed by this
	 * call.
	 */
	public void setLeft_drawable(int left_drawable) {
		m_leftDrawable = left_drawable;
	}

	public int getRight_drawable() {
		return m_rightDrawable;
	}

	public void setRight_drawable(int right_drawable) {
		m_rightDrawable = right_drawable;
	}

}
