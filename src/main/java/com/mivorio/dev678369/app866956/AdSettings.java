/*
 * Names where a banner goes; content is the only placement.
 */
package com.mivorio.dev678369.app866956;

final class AdSettings {
    enum BannerPlacement { CONTENT }
}
