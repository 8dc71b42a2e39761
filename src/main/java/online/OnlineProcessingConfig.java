package online;

import app.ui.config.ProcessParam;

/** Where and how images are sent for online processing. */
public class OnlineProcessingConfig {
    public String url;
    public ProcessParam processParams = new ProcessParam();
    public String imageFormat = "jpeg";
    public int imageQuality = 90;

    public OnlineProcessingConfig(String url) {
        this.url = url;
    }

    public ProcessParam getProcessParams() {
        return processParams;
    }
}
