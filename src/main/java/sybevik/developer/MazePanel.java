package sybevik.developer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import sybevik.ActionRecord;
import sybevik.Maze;
import sybevik.Tile;
import sybevik.VirtualBot;

/**
 * Draws a maze and the bots in it; shared by the developer and the competition windows.
 * The maze is scaled to the panel's size.
 */
public class MazePanel extends JPanel {

	/** The maze drawn. */
	private final Maze maze;

	/** The bots drawn, each with its colour, in drawing order. */
	private Map<VirtualBot, Color> bots = new LinkedHashMap<>();

	/**
	 * Makes a panel drawing the given maze.
	 */
	public MazePanel(Maze maze) {
		this.maze = maze;
		setPreferredSize(new Dimension(Maze.size.x * 15, Maze.size.y * 15));
		setBackground(Color.WHITE);
	}

	/**
	 * Gets the maze drawn.
	 */
	public Maze getMaze() {
		return maze;
	}

	/**
	 * Sets the bots to draw, each with its colour, and repaints.
	 */
	public void setBots(Map<VirtualBot, Color> bots) {
		this.bots = new LinkedHashMap<>(bots);
		repaint();
	}

	/**
	 * The side of a tile in pixels at the panel's current size.
	 */
	private int tileSize() {
		return Math.max(1, Math.min(getWidth() / Maze.size.x, getHeight() / Maze.size.y));
	}

	/**
	 * The tile under a pixel of this panel; outside the maze if the pixel is.
	 */
	public Point tileAt(Point pixel) {
		return new Point(Math.floorDiv(pixel.x, tileSize()), Math.floorDiv(pixel.y, tileSize()));
	}

	/**
	 * Fills a tile, inset by the given pixels on each side.
	 */
	private void fill(Graphics g, int x, int y, int inset) {
		int t = tileSize();
		g.fillRect(x * t + inset, y * t + inset, t - 2 * inset, t - 2 * inset);
	}

	/**
	 * Draws the maze, its shortest path, and each bot's walked tiles and position.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int t = tileSize();
		for (int x = 0; x < Maze.size.x; x++) {
			for (int y = 0; y < Maze.size.y; y++) {
				if (maze.isInGoal(x, y)) {
					g.setColor(Color.GREEN);
				} else if (maze.getTile(x, y) == Tile.WALL) {
					g.setColor(Color.DARK_GRAY);
				} else {
					continue;
				}
				fill(g, x, y, 0);
			}
		}
		g.setColor(Color.ORANGE);
		for (int x = 0; x < Maze.size.x; x++) {
			for (int y = 0; y < Maze.size.y; y++) {
				if (maze.isOnPath(x, y)) {
					fill(g, x, y, t * 3 / 8);
				}
			}
		}
		Point recharger = maze.getRecharger();
		g.setColor(Color.MAGENTA);
		g.fillOval(recharger.x * t + t / 6, recharger.y * t + t / 6, t - t / 3, t - t / 3);
		// The start: a triangle pointing along the heading.
		Point start = maze.getStart();
		Point d = maze.getHeading().getOffset();
		int cx = start.x * t + t / 2, cy = start.y * t + t / 2, r = t / 2;
		g.setColor(Color.BLUE);
		g.fillPolygon(new int[] { cx + d.x * r, cx - d.x * r - d.y * r, cx - d.x * r + d.y * r },
				new int[] { cy + d.y * r, cy - d.y * r + d.x * r, cy - d.y * r - d.x * r }, 3);
		for (Map.Entry<VirtualBot, Color> entry : bots.entrySet()) {
			List<ActionRecord> history = entry.getKey().getHistory();
			boolean[][] walked = new boolean[Maze.size.x][Maze.size.y];
			for (ActionRecord record : history) {
				Point p = new Point(record.startPos);
				walked[p.x][p.y] = true;
				while (!p.equals(record.goalPos)) {
					p.translate(Integer.signum(record.goalPos.x - p.x), Integer.signum(record.goalPos.y - p.y));
					walked[p.x][p.y] = true;
				}
			}
			Color color = entry.getValue();
			g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 96));
			for (int x = 0; x < Maze.size.x; x++) {
				for (int y = 0; y < Maze.size.y; y++) {
					if (walked[x][y]) {
						fill(g, x, y, 0);
					}
				}
			}
			Point pos = history.isEmpty() ? start : history.get(history.size() - 1).goalPos;
			g.setColor(color);
			g.fillOval(pos.x * t + t / 4, pos.y * t + t / 4, t - t / 2, t - t / 2);
		}
	}
}
