/*
 * It has a single method, so a lambda can implement it.
 */
package com.bellatec.uut230418;

/*
 * Told which photo of the grid the user chose.
 */
public interface PhotoClickListener {
    void onItemClick(int position);
}
