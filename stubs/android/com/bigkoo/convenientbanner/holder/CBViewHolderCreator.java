package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for ConvenientBanner's holder creator (not served by any registry): one holder a page.
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
