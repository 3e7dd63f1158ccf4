/*
 * Shows a popup whose header and message come from the launching intent's extras, filling the
 * popup layout's two TextViews, and finishes itself once stopped.
 */
package com.motorola.container.vivo;

import android.os.Bundle;
import android.widget.TextView;

public class PopupActivity extends GeneralActivity
{
	private String head = null;
	private String mesg = null;
	
	@Override
	protected void setContentView()
	{
		Bundle bundle = getIntent().getExtras();
		
		// Without extras, both fields keep their initial null values before being set as the text.
		if (bundle != null)
		{
			this.head = bundle.getString(ContainerManager.POPUP_EXTRA_HEAD);
			this.mesg = bundle.getString(ContainerManager.POPUP_EXTRA_MESSAGE);
		}//end if
        
		this.setContentView(R.layout.popup);
		
        TextView header = (TextView) this.findViewById(R.id.head);
        TextView message = (TextView) this.findViewById(R.id.msg);
		
        header.setText(this.head);
        message.setText(this.mesg);
	}//end setContentView
	
	@Override
	protected void onStop()
	{
		super.onStop();
		// Finishing here discards the popup rather than letting it resume later.
		this.finish();
	}//end onStop
}//end PopupActivity
