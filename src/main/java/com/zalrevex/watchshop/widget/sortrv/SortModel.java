package com.zalrevex.watchshop.widget.sortrv;

/**
 * @Package: com.zalrevex.watchshop.widget.sortrv
 * @Description: 排序条目 (项目): the project fields the list shows, and letters, the upper-case
 * first letter it is grouped under ("#" for anything else)
 */
public class SortModel {

    private Integer projectId;
    private String projectName;
    private String slogan;
    private String video;
    private Integer level;
    /** 首字母 */
    private String letters;

    public Integer getProjectId() {
        return projectId;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
}
