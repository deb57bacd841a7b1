package com.bramerio.endlessmaze.util;

public interface IProgressListener<T> {
  /**
   * Method to receive progress changes
   * 
   * @param pItem The item which changed
   * @param pProgess The new value of the progress
   */
  public void progressChanged(final T pItem, final int pProgess);
}
