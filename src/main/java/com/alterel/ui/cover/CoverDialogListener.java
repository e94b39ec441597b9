/*
 * Callbacks for when the cover is shown, hidden or refreshed.
 */
package com.alterel.ui.cover;

public abstract interface CoverDialogListener
{
  public abstract void onCoverShown();

  public abstract void onCoverHidden();

  public abstract void onCoverRefresh();
}
