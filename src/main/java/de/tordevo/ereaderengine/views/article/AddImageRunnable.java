package de.tordevo.ereaderengine.views.article;

/**
 * Posted so the image view is added after the layout has been measured,
 * since its size comes from ".getMeasuredWidth()".
 */
class AddImageRunnable implements Runnable {

    final ImageLayout layout;

    AddImageRunnable(ImageLayout imageLayout) {
        this.layout = imageLayout;
    }

    @Override
    public void run() {
        // Must run on the UI thread because it changes the view hierarchy.
        layout.self.addView(layout.createImageView());
    }

}
