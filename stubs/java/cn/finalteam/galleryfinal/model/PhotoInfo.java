// Stand-in for PhotoInfo of the GalleryFinal photo picker (cn.finalteam.galleryfinal.model), which no registry
// serves: one picked image file.
package cn.finalteam.galleryfinal.model;

public class PhotoInfo {

	private String photoPath;

	public PhotoInfo() {
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
}
