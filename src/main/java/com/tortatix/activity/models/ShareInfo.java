package com.tortatix.activity.models;

/**
 * The page's "share" message; its data is read from the JSON as a whole.
 */
public class ShareInfo extends BaseInfo {
}
