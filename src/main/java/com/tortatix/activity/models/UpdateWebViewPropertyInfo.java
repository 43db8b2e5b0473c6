package com.tortatix.activity.models;

/**
 * The page's "updateWebViewProperty" message; its data is read from the JSON as a whole.
 */
public class UpdateWebViewPropertyInfo extends BaseInfo {
}
