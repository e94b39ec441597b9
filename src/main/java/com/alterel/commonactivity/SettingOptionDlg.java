/*
 * Full-screen PopupWindow showing a titled list of radio options. Each addOption call inflates one
 * item whose button gets the next position (0, 1, 2...) as its view id and the caller's int as its
 * tag. The helper listeners share this object's package-private fields: DlgCheckedListener writes
 * checkedId and selectedValue and calls the OptionSelectListener, DlgItemClickListener and
 * DlgRootClickListener dismiss the popup, and DlgKeyListener restores checkedIndex on Back.
 * Options must be added before setCheckedIndex or selectByValue can find them.
 */
package com.alterel.commonactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alterel.locker.R;
import com.ixvatra.security.MoSecurityApplication;

public class SettingOptionDlg extends PopupWindow{
	private Context context = null;
	RadioGroup optionGroup = null;

	private View contentView = null;
	private int itemCount = 0;
	int selectedValue = -1;
    OptionSelectListener listener = null;
    int checkedIndex = 0;
	int checkedId = 0;

    /**
     * The content view is inflated from the application context before the PopupWindow exists,
     * relying on MoSecurityApplication.getInstance() returning the running application.
     */
    public SettingOptionDlg() {
        super(
            LayoutInflater.from(
                MoSecurityApplication.getInstance().getApplicationContext()
               ).inflate(R.layout.setting_option_layout, null),
            WindowManager.LayoutParams.FILL_PARENT,
            WindowManager.LayoutParams.FILL_PARENT
        );
        context = MoSecurityApplication.getInstance().getApplicationContext();
        contentView = getContentView();

        // A focusable popup takes key input, which DlgKeyListener needs to see the Back key.
        setFocusable(true);

        initViews();
    }

    public void setListener(OptionSelectListener l) {
        listener = l;
    }

    public void setTitle(String txt) {
        TextView title = (TextView)contentView.findViewById(R.id.option_title);
        title.setText(txt);
    }

    public void addOption(String txt, int id) {
        View optionItem = LayoutInflater.from(context).inflate(R.layout.setting_option_item, null);
        RadioButton optionBtn = (RadioButton)optionItem.findViewById(R.id.option_btn);

        // Ids follow insertion order from 0, so button id, checkedIndex and the loop index in
        // selectByValue all name the same option.
        optionBtn.setId(itemCount);
        optionBtn.setText(txt);
        // The int is boxed to an Integer; DlgCheckedListener and selectByValue cast the tag back
        // to Integer.
        optionBtn.setTag(id);
        optionBtn.setOnClickListener(new DlgItemClickListener(this));

        optionGroup.addView(
                             optionItem,
                             new ViewGroup.LayoutParams(
                                                  ViewGroup.LayoutParams.MATCH_PARENT,
                                                  ViewGroup.LayoutParams.WRAP_CONTENT
                                             )
        );

        itemCount += 1;
    }

    /**
     * When this changes the checked button, DlgCheckedListener runs, so a listener set beforehand
     * is told that option's value.
     */
    public void setCheckedIndex(int index) {
        this.checkedIndex = index;
        optionGroup.check(index);
    }

    /**
     * Checks the first button whose tag equals value; with no match, the checked option and
     * checkedIndex stay as they were. For tags 10, 20, 30 and value 20 it checks id 1.
     */
    public void selectByValue(int value) {
        for (int i = 0; i < optionGroup.getChildCount(); i++) {
            View childView = optionGroup.findViewById(i);
            if (
                    childView != null
                 && childView instanceof RadioButton
                 && childView.getTag() != null
               ) {
                Integer tag = (Integer)childView.getTag();
                if (tag.intValue() == value) {
                    optionGroup.check(i);
                    this.checkedIndex = i;
                    break;
                }
            }
        }
    }

    private void initViews() {
        optionGroup = (RadioGroup)contentView.findViewById(R.id.option_rg);
        optionGroup.setOnCheckedChangeListener(new DlgCheckedListener(this));

    	contentView.findViewById(R.id.root_layout).setOnClickListener(new DlgRootClickListener(this));
    	// Touch-mode focusability lets the content view hold focus while the screen is touched, so
    	// its key listener still receives Back.
    	contentView.setFocusableInTouchMode(true);
    	contentView.setOnKeyListener(new DlgKeyListener(this));
    }
}
