/*
 * Stand-in for the customer-service (VIP) SDK com.tortatix.vipimsdk: only the members that the
 * project calls.
 */
package com.tortatix.vipimsdk;

/**
 * The VIP agent who serves a role: on duty or not, and who they are.
 */
public class WMKefuServiceInfo {

    boolean online;
    private final int serviceLevel;
    private final String serviceName;
    private final String serviceMood;
    private final String serviceAvatar;
    private final String serviceGsImId;
    private final long experienceStartTime;
    private final long experienceEndTime;

    public WMKefuServiceInfo(String serviceGsImId, String serviceName, int serviceLevel, String serviceMood, String serviceAvatar, long experienceStartTime, long experienceEndTime) {
        this.serviceGsImId = serviceGsImId;
        this.serviceName = serviceName;
        this.serviceLevel = serviceLevel;
        this.serviceMood = serviceMood;
        this.serviceAvatar = serviceAvatar;
        this.experienceStartTime = experienceStartTime;
        this.experienceEndTime = experienceEndTime;
    }

    public boolean isOnline() { return online; }
    public int getServiceLevel() { return serviceLevel; }
    public String getServiceName() { return serviceName; }
    public String getServiceMood() { return serviceMood; }
    public String getServiceAvatar() { return serviceAvatar; }
    public String getServiceGsImId() { return serviceGsImId; }
    public long getExperienceStartTime() { return experienceStartTime; }
    public long getExperienceEndTime() { return experienceEndTime; }
}
