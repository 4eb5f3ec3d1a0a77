// Stand-in for ConvenientBanner's OnItemClickListener (com.bigkoo.convenientbanner.listener, not served by Maven
// Central).
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
