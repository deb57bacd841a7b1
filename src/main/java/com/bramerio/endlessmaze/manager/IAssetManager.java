package com.bramerio.endlessmaze.manager;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.EmptyBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.ResourceBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public interface IAssetManager
{
	/**
	 * Load assets of given scene ID
	 * 
	 * @param pScene
	 *            Scene ID to load ( Not the activeScene ID )
	 * @return true if loading was successful
	 */
	public boolean loadSceneAssets(int pScene);

	/**
	 * Get instance of SimpleBaseGameActivity
	 * 
	 * @return Instance of SimpleBaseGameActivity
	 */
	public SimpleBaseGameActivity getBase();

	/**
	 * Get Font of given scene ID and resource ID
	 * 
	 * @param pScene
	 *            ID of scene
	 * @param pResourceID
	 *            ID of resource
	 * @return Requested Font
	 */
	public Font getSceneFont(int pScene, int pResourceID);

	/**
	 * Get ITextureRegion of given scene ID and resource ID
	 * 
	 * @param pScene
	 *            ID of scene
	 * @param pResourceID
	 *            ID of resource
	 * @return Requested ITextureRegion
	 */
	public ITextureRegion getSceneTexture(int pScene, int pResourceID);

	/**
	 * Get ITiledTextureRegion of given scene ID and resource ID
	 * 
	 * @param pScene
	 *            ID of scene
	 * @param pResourceID
	 *            ID of resource
	 * @return Requested ITiledTextureRegion
	 */
	public ITiledTextureRegion getSceneITiledTextureRegion(int pScene, int pResourceID);

	/**
	 * Get BitmapTextureAtlas of given scene ID and resource ID
	 * 
	 * @param pScene
	 *            ID of scene
	 * @param pResourceID
	 *            ID of resource
	 * @return Requested BitmapTextureAtlas
	 */
	public BitmapTextureAtlas getSceneBitmapTextureAtlas(int pScene, int pResourceID);

	/**
	 * Get BuildableBitmapTextureAtlas of given scene ID and resource ID
	 * 
	 * @param pScene
	 *            ID of scene
	 * @param pResourceID
	 *            ID of resource
	 * @return Requested BuildableBitmapTextureAtlas
	 */
	public BuildableBitmapTextureAtlas getSceneBuildableBitmapTextureAtlas(int pScene, int pResourceID);

	/**
	 * Get FileBitmapTextureAtlasSource of given scene ID and resource ID
	 * 
	 * @param pScene
	 *            ID of scene
	 * @param pResourceID
	 *            ID of resource
	 * @return Requested FileBitmapTextureAtlasSource
	 */
	public FileBitmapTextureAtlasSource getSceneFileBitmapTextureAtlasSource(int pScene, int pResourceID);

	/**
	 * Get ResourceBitmapTextureAtlasSource of given scene ID and resource ID
	 * 
	 * @param pScene
	 *            ID of scene
	 * @param pResourceID
	 *            ID of resource
	 * @return Requested ResourceBitmapTextureAtlasSource
	 */
	public ResourceBitmapTextureAtlasSource getSceneResourceBitmapTextureAtlasSource(int pScene, int pResourceID);

	/**
	 * Get AssetBitmapTextureAtlasSource of given scene ID and resource ID
	 * 
	 * @param pScene
	 *            ID of scene
	 * @param pResourceID
	 *            ID of resource
	 * @return Requested AssetBitmapTextureAtlasSource
	 */
	public AssetBitmapTextureAtlasSource getSceneAssetBitmapTextureAtlasSource(int pScene, int pResourceID);

	/**
	 * Get EmptyBitmapTextureAtlasSource of given scene ID and resource ID
	 * 
	 * @param pScene
	 *            ID of scene
	 * @param pResourceID
	 *            ID of resource
	 * @return Requested EmptyBitmapTextureAtlasSource
	 */
	public EmptyBitmapTextureAtlasSource getSceneEmptyBitmapTextureAtlasSource(int pScene, int pResourceID);

	/**
	 * Get VertexBufferObjectManager
	 * 
	 * @return VertexBufferObjectManager
	 */
	public VertexBufferObjectManager getVertexBufferObjectManager();

	/**
	 * Get PhysicsWorld
	 * 
	 * @return PhysicsWorld
	 */
	public PhysicsWorld getPhysicsWorld();

	/**
	 * Get BoundCamera
	 * 
	 * @return Bound camera
	 */
	public BoundCamera getBoundCamera();
}
