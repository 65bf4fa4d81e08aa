/** Stand-in for the Evlara SDK's VideoReward (the SDK is not served here): the reward a watched video grants. */
package com.evlara.android;

public class VideoReward {
    private final String name;
    private final int amount;

    public VideoReward(String name, int amount) {
        this.name = name;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }
}
