/*
 * Callbacks for the four cross-promo requests (init, featured app, reward creation and reward
 * lookup), each with a success and a failure path; the featured-app request also has an exception
 * path.
 */
package com.drarotra.crosspromo;

public interface ICrossPromoEvents 
{
	//----------------------------------------------------
	void onInitDone(boolean aDidInit);
	void onInitFailed(String aServerResponse);
	
	//----------------------------------------------------
	void onGetFeaturedAppDone(FeaturedApp aFeaturedApp);
	void onGetFeaturedAppFailed(FeaturedApp aFeaturedApp);
	void onGetFeaturedAppException(Exception aException);
	
	//----------------------------------------------------
	void onCreateRewardDone(String aServerResponse);
	void onCreateRewardFailed(String aServerResponse);
	
	//----------------------------------------------------
	void onGetRewardDone(String aPoints);
	void onGetRewardFailed(String aServerResponse);
}
