/*
 * Copies drawable ids from R.drawable into constants. There are no constants for type ids 3 and 9.
 */
package com.ralnevio.documentreader.api;

/** Drawable ids of the document-type icons the screen styles show: one per type id, and a default. */
final class ResourceIndexes {
    static final int DEFAULT_ICON = R.drawable.rdw_document_icon;
    static final int TYPE_ONE_ICON = R.drawable.rdw_document_icon_1;
    static final int TYPE_TWO_ICON = R.drawable.rdw_document_icon_2;
    static final int TYPE_FOUR_ICON = R.drawable.rdw_document_icon_4;
    static final int TYPE_FIVE_ICON = R.drawable.rdw_document_icon_5;
    static final int TYPE_SIX_ICON = R.drawable.rdw_document_icon_6;
    static final int TYPE_SEVEN_ICON = R.drawable.rdw_document_icon_7;
    static final int TYPE_EIGHT_ICON = R.drawable.rdw_document_icon_8;
    static final int TYPE_TEN_ICON = R.drawable.rdw_document_icon_10;
    /**
     * The credit card icon is not tied to a numbered type.
     */
    static final int CREDIT_CARD_ICON = R.drawable.rdw_credit_card_icon;
}
