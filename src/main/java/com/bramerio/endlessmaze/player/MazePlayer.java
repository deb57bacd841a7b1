/*
 * Moves an animated player sprite through a maze by a per-second speed, blocking movement with
 * eight collision rectangles placed around the current cell. The current cell's wall flags choose
 * which rectangles can block each axis: a full side when the wall exists, otherwise the two corner
 * posts. When the player's reference point leaves the cell's bounds, the maze is asked for the
 * neighbouring cell, the rectangles are moved to it, and listeners learn of the cell change and
 * the step length. The current cell, its origin (cX, cY) and the rectangles are shared state that
 * resetPosition must set before any update.
 */
package com.bramerio.endlessmaze.player;

import com.bramerio.endlessmaze.manager.AssetManager;
import com.bramerio.endlessmaze.world.IMazeCell;
import com.bramerio.endlessmaze.world.MazeCell;
import com.bramerio.endlessmaze.world.MemorySaveMaze;
import com.bramerio.endlessmaze.world.SavedMaze;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MazePlayer extends AnimatedSprite
{
	private AssetManager mAssetManager;

	private ICellVisitedListener mVisitedListener = null;
	private IPlayerWalkedListener mWalkedListener = null;
	private IMazeCell actC;
	private IMazeCell lastC;
	private MemorySaveMaze mMemMaze;
	/**
	 * Corner pieces are 32 wide, north ones 63 tall; side pieces are 160 long. setWalls offsets
	 * each by -16 or +112 from the cell origin, so the north side spans cX-16 to cX+144 and cY-16
	 * to cY+47.
	 */
	private Rectangle WALL_NW, WALL_NE, WALL_SW, WALL_SE, WALL_N, WALL_W, WALL_S, WALL_E;
	/**
	 * World top-left of the current cell, refreshed by setWalls and used by setActualCell as the
	 * cell's bounds.
	 */
	private float cX = 0, cY = 0;
	private float playerHeight, playerWidth, playerActCenterX, playerActCenterY, playerActYN, playerActYS, playerActXW,
			playerActXE;

	/**
	 * The reference point sits 17.5 left of the sprite's right edge and 5 above its bottom. The
	 * west and east probes are 35 in from each edge, the north probe 10 above the bottom, and the
	 * south probe on the bottom edge.
	 */
	private static final float PLAYER_BASE_CENTERX = 17.5f;
	private static final float PLAYER_BASE_CENTERY = 5f;

	private float speedX = 0f, speedY = 0f;

	public MazePlayer(AssetManager pAssetManager, MemorySaveMaze pMaze, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager)
	{
		super(0, 0, pTiledTextureRegion, pVertexBufferObjectManager);
		mAssetManager = pAssetManager;
		WALL_NW = new Rectangle(0, 0, 32, 63, pVertexBufferObjectManager);
		WALL_NE = new Rectangle(0, 0, 32, 63, pVertexBufferObjectManager);
		WALL_SW = new Rectangle(0, 0, 32, 32, pVertexBufferObjectManager);
		WALL_SE = new Rectangle(0, 0, 32, 32, pVertexBufferObjectManager);
		WALL_N = new Rectangle(0, 0, 160, 63, pVertexBufferObjectManager);
		WALL_W = new Rectangle(0, 0, 32, 160, pVertexBufferObjectManager);
		WALL_S = new Rectangle(0, 0, 160, 32, pVertexBufferObjectManager);
		WALL_E = new Rectangle(0, 0, 32, 160, pVertexBufferObjectManager);

		// Sizes are read before resetPosition, which needs them to centre the sprite.
		playerWidth = this.getWidth();
		playerHeight = this.getHeight();

		resetPosition(pMaze);
	}

	/**
	 * Centres the sprite on the maze's start cell, clears the previous cell and marks the start as
	 * visited. setWalls then moves the collision rectangles and cX/cY onto that cell.
	 */
	public void resetPosition(MemorySaveMaze pMaze)
	{
		mMemMaze = pMaze;
		lastC = null;
		actC = mMemMaze.getStart();
		actC.isVisited = true;
		float ceX = AssetManager.getCellWorldCenterX(actC.cellX);
		float ceY = AssetManager.getCellWorldCenterY(actC.cellY);
		setPosition(ceX - playerWidth * 0.5f, ceY - playerHeight * 0.5f);
		this.setWalls();
	}

	/**
	 * Snapshot: sprite world position, cell coordinates of start, end and current cell, plus the
	 * maze dump and its size.
	 */
	public SavedMaze dumpMaze()
	{
		SavedMaze maze = new SavedMaze();
		maze.PlayerActX = mX;
		maze.PlayerActY = mY;
		maze.StartX = mMemMaze.getStart().cellX;
		maze.StartY = mMemMaze.getStart().cellY;
		maze.EndX = mMemMaze.getEnd().cellX;
		maze.EndY = mMemMaze.getEnd().cellY;
		maze.ActX = actC.cellX;
		maze.ActY = actC.cellY;
		maze.Maze = mMemMaze.dumpMaze();
		maze.Width = mMemMaze.getWidth();
		maze.Height = mMemMaze.getHeight();
		return maze;
	}

	/**
	 * Probes are computed at the tentative position, old position plus this frame's step. Each
	 * axis is checked on its own, so a blocked X still lets Y move and the player slides along
	 * walls. Example: speedX -100 over 0.02 s gives calcSpeedX -2. If the west probe, 2 further
	 * left, lies inside WALL_W, newX reverts to oldX.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		float oldX = mX;
		float oldY = mY;
		float calcSpeedX = speedX * pSecondsElapsed;
		float calcSpeedY = speedY * pSecondsElapsed;
		float newX = mX + calcSpeedX;
		float newY = mY + calcSpeedY;

		// Calculate actual player position
		playerActCenterX = playerWidth - PLAYER_BASE_CENTERX + oldX + calcSpeedX;
		playerActCenterY = playerHeight - PLAYER_BASE_CENTERY + oldY + calcSpeedY;
		playerActXW = playerWidth - PLAYER_BASE_CENTERX * 2f + oldX + calcSpeedX;
		playerActXE = oldX + PLAYER_BASE_CENTERX * 2f + calcSpeedX;
		playerActYN = playerHeight - PLAYER_BASE_CENTERY * 2f + oldY + calcSpeedY;
		playerActYS = playerHeight + oldY + calcSpeedY;

		if ((newX != oldX) || (newY != oldY))
		{
			// Check if the player collides with any wall
			if (speedX < 0) // Walking west
			{
				// Check if actual cell has a west wall
				if (actC.hasWall[MazeCell.WEST])
				{
					if (WALL_W.contains(playerActXW, playerActCenterY))
					{
						newX = oldX;
					}
				} // If there is no west wall check the north west and south
					// west corners
				else
				{
					if (WALL_NW.contains(playerActXW, playerActCenterY))
					{
						newX = oldX;
					}
					else if (WALL_SW.contains(playerActXW, playerActCenterY))
					{
						newX = oldX;
					}
				}
			} // Walking east
			else if (speedX > 0)
			{
				// Check if actual cell has east wall
				if (actC.hasWall[MazeCell.EAST])
				{
					if (WALL_E.contains(playerActXE, playerActCenterY))
					{
						newX = oldX;
					}
				} // If there is no east wall check the north east and south
					// east corners
				else
				{
					if (WALL_NE.contains(playerActXE, playerActCenterY))
					{
						newX = oldX;
					}
					else if (WALL_SE.contains(playerActXE, playerActCenterY))
					{
						newX = oldX;
					}
				}
			}

			if (speedY < 0) // Walking north
			{
				// Check if actual cell has a north wall
				if (actC.hasWall[MazeCell.NORTH])
				{
					if (WALL_N.contains(playerActCenterX, playerActYN))
					{
						newY = oldY;
					}
				} // If there is no north wall check the north east and north
					// west corners
				else
				{
					if (WALL_NE.contains(playerActCenterX, playerActYN))
					{
						newY = oldY;
					}
					else if (WALL_NW.contains(playerActCenterX, playerActYN))
					{
						newY = oldY;
					}
				}
			} // Walking south
			else if (speedY > 0)
			{
				// Check if actual cell has a south wall
				if (actC.hasWall[MazeCell.SOUTH])
				{
					if (WALL_S.contains(playerActCenterX, playerActYS))
					{
						newY = oldY;
					}
				} // If there is no south wall check the south east and south
					// west corners
				else
				{
					if (WALL_SE.contains(playerActCenterX, playerActYS))
					{
						newY = oldY;
					}
					else if (WALL_SW.contains(playerActCenterX, playerActYS))
					{
						newY = oldY;
					}
				}
			}

			// The bound camera is updated right after the move so it uses the new position in the
			// same frame.
			setPosition(newX, newY);
			mAssetManager.getBoundCamera().onUpdate(0.1f);
			// Checked again because collisions may have cancelled both axes. The listener gets the
			// larger absolute intended step, not the applied one: a step of -2 and 1.5 reports 2
			// even if X was blocked.
			if ((newX != oldX) || (newY != oldY))
			{
				setActualCell(playerWidth - PLAYER_BASE_CENTERX + newX, playerHeight - PLAYER_BASE_CENTERY + newY);
				if (mWalkedListener != null)
				{
					float xx = Math.abs(calcSpeedX);
					float yy = Math.abs(calcSpeedY);
					mWalkedListener.onPlayerWalked(xx > yy ? xx : yy);
				}
			}
		}
	}

	/**
	 * Inputs are scaled by PLAYER_SPEED; onManagedUpdate multiplies the result by elapsed seconds.
	 */
	public void setSpeed(float sX, float sY)
	{
		speedX = sX * AssetManager.PLAYER_SPEED;
		speedY = sY * AssetManager.PLAYER_SPEED;
	}

	/**
	 * Handles at most one boundary crossing per call, testing x before y. If the maze has no
	 * neighbour (null), the player snaps back to the centre of the previous cell. The listener
	 * fires only when the cell actually changed, and the current cell is marked visited on every
	 * call.
	 */
	private void setActualCell(float x, float y)
	{
		IMazeCell actCell = actC;

		if (x > (cX + AssetManager.CELL_WIDTH))
		{
			actC = mMemMaze.getNextXCell();
			// Hack - just get the old cell so the player doesn't get stuck
			if (actC == null)
			{
				setPlayerToCell(actCell);
			}
			else
			{
				setWalls();
			}
		}
		else if (x < cX)
		{
			actC = mMemMaze.getPrevXCell();
			// Hack - just get the old cell so the player doesn't get stuck
			if (actC == null)
			{
				setPlayerToCell(actCell);
			}
			else
			{
				setWalls();
			}

		}
		else if (y > (cY + AssetManager.CELL_HEIGHT))
		{
			actC = mMemMaze.getNextYCell();
			// Hack - just get the old cell so the player doesn't get stuck
			if (actC == null)
			{
				setPlayerToCell(actCell);
			}
			else
			{
				setWalls();
			}
		}
		else if (y < cY)
		{
			actC = mMemMaze.getPrevYCell();
			// Hack - just get the old cell so the player doesn't get stuck
			if (actC == null)
			{
				setPlayerToCell(actCell);
			}
			else
			{
				setWalls();
			}
		}

		if (!actC.equals(actCell))
		{
			lastC = actCell;
			if (mVisitedListener != null)
			{
				mVisitedListener.onCellVisited(lastC, actC);
			}
		}
		actC.isVisited = true;
	}

	/**
	 * Also sets the maze's current cell, so its later neighbour lookups start from the restored
	 * cell.
	 */
	private void setPlayerToCell(IMazeCell toCell)
	{
		actC = toCell;
		mMemMaze.setActualCell(actC);
		float ceX = AssetManager.getCellWorldCenterX(actC.cellX);
		float ceY = AssetManager.getCellWorldCenterY(actC.cellY);
		setPosition(ceX - this.getWidth() * 0.5f, ceY - this.getHeight() * 0.5f);
		this.setWalls();
	}

	/**
	 * Makes the collision rectangles visible for debugging, corners at 0.7 alpha and sides at 0.4,
	 * by attaching them to the given entity.
	 */
	public void showWalls(Entity e)
	{
		WALL_NW.setAlpha(0.7f);
		WALL_NE.setAlpha(0.7f);
		WALL_SW.setAlpha(0.7f);
		WALL_SE.setAlpha(0.7f);
		WALL_N.setAlpha(0.4f);
		WALL_S.setAlpha(0.4f);
		WALL_W.setAlpha(0.4f);
		WALL_E.setAlpha(0.4f);

		e.attachChild(WALL_NW);
		e.attachChild(WALL_NE);
		e.attachChild(WALL_SW);
		e.attachChild(WALL_SE);
		e.attachChild(WALL_N);
		e.attachChild(WALL_S);
		e.attachChild(WALL_W);
		e.attachChild(WALL_E);
	}

	/**
	 * Offsets are relative to the cell origin. North, west and both north corners share the
	 * top-left anchor cX-16, cY-16; east, south and the south corners are placed at +112.
	 */
	private void setWalls()
	{
		cX = AssetManager.convertCellXToWorldX(actC.cellX);
		cY = AssetManager.convertCellYToWorldY(actC.cellY);
		WALL_NW.setPosition(cX - 16, cY - 16);
		WALL_NE.setPosition(cX + 112, cY - 16);
		WALL_SW.setPosition(cX - 16, cY + 112);
		WALL_SE.setPosition(cX + 112, cY + 112);
		WALL_N.setPosition(cX - 16, cY - 16);
		WALL_S.setPosition(cX - 16, cY + 112);
		WALL_W.setPosition(cX - 16, cY - 16);
		WALL_E.setPosition(cX + 112, cY - 16);
	}

	/*
	 * ############################################# Event stuff
	 * #############################################
	 */

	public void registerCellVisitedListener(ICellVisitedListener pListener)
	{
		// A single slot: registering replaces any earlier listener, and passing null turns the
		// event off.
		mVisitedListener = pListener;
	}

	public void registerPlayerWalkedListener(IPlayerWalkedListener pListener)
	{
		// A single slot: registering replaces any earlier listener, and passing null turns the
		// event off.
		mWalkedListener = pListener;
	}
}
