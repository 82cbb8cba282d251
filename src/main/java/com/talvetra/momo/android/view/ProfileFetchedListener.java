/*
 * Profile fetch listener bound to one ProfileLoader; each fetched UserProfile is handed, together
 * with that loader, to a static helper on ProfileLoader.
 */
package com.talvetra.momo.android.view;

import com.talvetra.momo.router.ProfileFetchListener;
import com.talvetra.momo.router.UserProfile;

final class ProfileFetchedListener implements ProfileFetchListener {

  private final UriActionHelper.ProfileLoader owner;

  ProfileFetchedListener(UriActionHelper.ProfileLoader owner) {
    this.owner = owner;
  }

  @Override
  public final void onProfileFetched(UserProfile user) {
    UriActionHelper.ProfileLoader._lambda$HNCEV4WKjt12HCieMWaGQ3j4ffk(owner, user);
  }
}
