/*
 * Carries one interview as plain fields with paired getters and setters and no logic. It holds the
 * fields for the list entry, an optional video flag and link, the person as a UserInfo, and the
 * article body as a list of FoundArticleContent.
 */
package me.android.sportsland.bean;

import java.util.List;

/**
 * An interview with a star: the list entry and its article.
 */
public class FoundStar {
    private String userName;
    private String userImg;
    private String interviewImg;
    private String ivTitle;
    private String ivImg;
    /**
     * isVideo() and setIsVideo() give the JavaBeans property names video and isVideo, which
     * differ; the flag is false until set.
     */
    private boolean isVideo;
    private String videoUrl;
    private UserInfo userInfo;
    /**
     * The article body in list order; the getter hands back this same list, and it stays null
     * until setMainContent is called.
     */
    private List<FoundArticleContent> mainContent;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getInterviewImg() {
        return interviewImg;
    }

    public void setInterviewImg(String interviewImg) {
        this.interviewImg = interviewImg;
    }

    public String getIvTitle() {
        return ivTitle;
    }

    public void setIvTitle(String ivTitle) {
        this.ivTitle = ivTitle;
    }

    public String getIvImg() {
        return ivImg;
    }

    public void setIvImg(String ivImg) {
        this.ivImg = ivImg;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<FoundArticleContent> getMainContent() {
        return mainContent;
    }

    public void setMainContent(List<FoundArticleContent> mainContent) {
        this.mainContent = mainContent;
    }
}
