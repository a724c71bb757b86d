// Stand-in for FunctionConfig of the GalleryFinal photo picker (cn.finalteam.galleryfinal), which no registry serves.
// Only the multi-select limit the app sets (Builder.setMutiSelectMaxSize, spelling as the app writes it).
package cn.finalteam.galleryfinal;

public class FunctionConfig {

	private final int maxSize;

	private FunctionConfig(Builder builder) {
		this.maxSize = builder.maxSize;
	}

	/** The most photos one pick hands back. */
	public int getMaxSize() {
		return maxSize;
	}

	public static class Builder {
		private int maxSize = 1;

		public Builder setMutiSelectMaxSize(int maxSize) {
			this.maxSize = maxSize;
			return this;
		}

		public FunctionConfig build() {
			return new FunctionConfig(this);
		}
	}
}
