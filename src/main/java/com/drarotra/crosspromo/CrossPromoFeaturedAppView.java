/*
 * Shows the featured app as a full-screen activity and forwards the user's choice to the
 * CrossPromoManager singleton. onCreate looks up the layout and each view by name in the package
 * passed as the CLIENT_PACKAGE extra. It fills the views from the manager's featuredApp and wires
 * four buttons. The two opt-out buttons act as one checkbox by swapping visibility and setting
 * permanentSkip. The skip button reads permanentSkip to decide whether to report a permanent skip
 * to the manager.
 */
package com.drarotra.crosspromo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class CrossPromoFeaturedAppView extends Activity
{ 
	/**
	 * This is the package whose resources hold the layout and view IDs; it is set from the
	 * launching intent.
	 */
	private String clientPackage = "";
	
	/**
	 * True while the checked opt-out button is showing; it starts false on each onCreate.
	 */
	private boolean permanentSkip = false;
	
	//-----------------------------------------------------------------------------------
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{  
		final CrossPromoFeaturedAppView self = this;
		
		Bundle extra    = getIntent().getExtras();
		// The launching intent must carry a CLIENT_PACKAGE extra, because every resource lookup
		// below uses it.
		clientPackage = extra.getString("CLIENT_PACKAGE");
		
		super.onCreate(savedInstanceState);
		
		// This must run before setContentView, since Android rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// getIdentifier returns 0 when no resource of that name and type exists in the package.
		// The client package therefore has to provide a featured_app_view layout and every id
		// looked up below.
		setContentView( getApplicationContext().getResources().getIdentifier("featured_app_view", "layout", clientPackage ) );
		
		//-------------------------------------
		// icon 
		ImageView logo  = (ImageView)findViewById     ( getApplicationContext().getResources().getIdentifier("imageView2", "id", clientPackage) );
		 // The manager's featuredApp, including its icon, must be loaded before this activity
		 // starts.
		 logo.setImageBitmap( CrossPromoManager.getInstance().featuredApp.featuredIcon) ;
		
		//-------------------------------------
		// description 
		TextView textView = (TextView)findViewById	(getApplicationContext().getResources().getIdentifier("textView", "id", clientPackage) );
		textView.setText(CrossPromoManager.getInstance().featuredApp.description);
		
		//-------------------------------------
		// BTNs
		Button freeBtn = (Button)findViewById(getApplicationContext().getResources().getIdentifier("freeBtn", "id", clientPackage) );
		freeBtn.setOnClickListener(new View.OnClickListener() 
		{ 
			public void onClick(View v) 
			{
				GCLog.i("CrossPromoFeaturedAppView->skipBtn->onClick ");
				
				//-----------------------------------
				// call common procedure 
				CrossPromoManager.getInstance().onGetFeaturedAppActionAccept();
				
				GCLog.i("CrossPromoFeaturedAppView->freeBtn->onClick AFTER ");			
				self.finish();
			}
		} );
		
		Button skipBtn = (Button)findViewById(getApplicationContext().getResources().getIdentifier("skipBtn", "id", clientPackage) );
		skipBtn.setOnClickListener(new View.OnClickListener() 
		{ 
			public void onClick(View v) 
			{
				GCLog.i("CrossPromoFeaturedAppView->skipBtn->onClick ");			
				
				// If the opt-out is unchecked, skip just closes the view and tells the manager
				// nothing.
				if (self.permanentSkip) 
				{
					//-----------------------------------
					// call common procedure 
					CrossPromoManager.getInstance().onGetFeaturedAppActionSkipPermanent();
				}
				
				GCLog.i("CrossPromoFeaturedAppView->skipBtn->onClick AFTER ");			
				self.finish();
			}
		} );
		
		//-----------------------------------
		// checkbox
		final Button optOutUnchecked = (Button)findViewById(getApplicationContext().getResources().getIdentifier("optOutUnchecked", "id", clientPackage) );
		final Button optOutChecked   = (Button)findViewById(getApplicationContext().getResources().getIdentifier("optOutChecked", "id", clientPackage) );
		
		optOutUnchecked.setOnClickListener(new View.OnClickListener() 
		{ 
			public void onClick(View v) 
			{
				GCLog.i("CrossPromoFeaturedAppView->optOutUnchecked->onClick ");			
				
				// Hiding one button and showing the other makes the pair look like a toggled
				// checkbox. The opposite listener below reverses it.
				optOutUnchecked.setVisibility(View.GONE);
				optOutChecked.setVisibility(View.VISIBLE);

				GCLog.i("CrossPromoFeaturedAppView->optOutUnchecked->onClick AFTER ");			
				self.permanentSkip = true;
			}
		} );
		
		optOutChecked.setOnClickListener(new View.OnClickListener() 
		{ 
			public void onClick(View v) 
			{
				GCLog.i("CrossPromoFeaturedAppView->optOutChecked->onClick ");			
				
				optOutChecked.setVisibility(View.GONE);
				optOutUnchecked.setVisibility(View.VISIBLE);

				GCLog.i("CrossPromoFeaturedAppView->optOutChecked->onClick AFTER ");			
				self.permanentSkip = false;
			}
		} );
		
    
		GCLog.i("CrossPromoFeaturedAppView->onCreate");
    }
}
