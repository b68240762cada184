package sybevik.developer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

import sybevik.Maze;
import sybevik.MazeType;
import sybevik.Tile;
import sybevik.VirtualBot;

/**
 * The developer window: generates, opens, saves and edits a maze, and runs one strategy in it.
 */
public class DeveloperFrame extends JFrame {

	/** The maze shown and edited. */
	private final Maze maze = new Maze();

	/** Draws the maze and the bot. */
	private final MazePanel panel = new MazePanel(maze);

	/** The maze types to generate. */
	private final JComboBox<MazeType> type = new JComboBox<>(MazeType.values());

	/** The seed to generate with; empty for a random one. */
	private final JTextField seed = new JTextField(8);

	/** What a click on a tile does. */
	private final JComboBox<String> mode = new JComboBox<>(new String[] { "Wall", "Start", "Goal", "Recharger" });

	/** The strategy class to run. */
	private final JTextField strategy = new JTextField("sybevik.example.RightHandRule", 24);

	/** The maze's and the bot's state. */
	private final JLabel status = new JLabel(" ");

	/** Chooses the maze files. */
	private final JFileChooser chooser = new JFileChooser(".");

	/** The bot last run; null before the first run. */
	private VirtualBot bot;

	/**
	 * Builds and shows the window, with a maze generated from a random seed.
	 */
	public DeveloperFrame() {
		super("Maze Developer");
		maze.generate(MazeType.AUTOMATIC, new Random().nextInt(Integer.MAX_VALUE));
		type.setSelectedItem(MazeType.AUTOMATIC);
		JPanel bars = new JPanel(new GridLayout(3, 1));
		JPanel bar = new JPanel();
		bar.add(named(type, "type"));
		bar.add(named(seed, "seed"));
		bar.add(button("Generate", "generate", e -> generate()));
		bar.add(button("Open", "open", e -> open()));
		bar.add(button("Save", "save", e -> save()));
		bars.add(bar);
		bar = new JPanel();
		bar.add(new JLabel("Click sets:"));
		bar.add(named(mode, "mode"));
		bar.add(button("Rotate", "rotate", e -> {
			maze.rotate();
			changed();
		}));
		bar.add(button("Clear", "clear", e -> {
			maze.reset();
			changed();
		}));
		bar.add(button("Fill", "fill", e -> {
			maze.fillWalls();
			changed();
		}));
		bars.add(bar);
		bar = new JPanel();
		bar.add(named(strategy, "strategy"));
		bar.add(button("Run", "run", e -> run()));
		bar.add(button("Stop", "stop", e -> {
			if (bot != null) {
				bot.stop();
			}
		}));
		bar.add(button("Reset", "reset", e -> {
			if (bot != null) {
				bot.reset();
			}
		}));
		bars.add(bar);
		panel.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				edit(panel.tileAt(e.getPoint()));
			}
		});
		add(bars, BorderLayout.NORTH);
		add(named(panel, "panel"), BorderLayout.CENTER);
		add(named(status, "status"), BorderLayout.SOUTH);
		new Timer(100, e -> update()).start();
		update();
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		pack();
		setVisible(true);
	}

	/**
	 * Names a component, for finding it in tests.
	 */
	private static <T extends JComponent> T named(T component, String name) {
		component.setName(name);
		return component;
	}

	/**
	 * Makes a named button doing the given action.
	 */
	private static JButton button(String text, String name, ActionListener action) {
		JButton button = named(new JButton(text), name);
		button.addActionListener(action);
		return button;
	}

	/**
	 * Follows a change of the maze: recomputes its path, resets the bot and repaints.
	 */
	private void changed() {
		maze.refresh();
		if (bot != null) {
			bot.reset();
		}
		update();
	}

	/**
	 * Generates a maze of the chosen type from the seed field, or a random seed if it is empty.
	 */
	private void generate() {
		String text = seed.getText().trim();
		long value = text.isEmpty() ? new Random().nextInt(Integer.MAX_VALUE) : Long.parseLong(text);
		maze.generate((MazeType) type.getSelectedItem(), value);
		changed();
	}

	/**
	 * Loads a maze from a chosen file; on failure shows why and keeps the maze shown.
	 */
	private void open() {
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			try {
				maze.load(chooser.getSelectedFile());
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this, e.getMessage(), "Cannot Open Maze", JOptionPane.ERROR_MESSAGE);
				return;
			}
			changed();
		}
	}

	/**
	 * Saves the maze to a chosen file.
	 */
	private void save() {
		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			maze.save(chooser.getSelectedFile());
			update();
		}
	}

	/**
	 * Applies a click on a tile: toggles a wall, or moves the start, the goal's corner or the
	 * recharger there, as chosen.
	 */
	private void edit(Point tile) {
		switch ((String) mode.getSelectedItem()) {
		case "Start" -> maze.setStart(tile);
		case "Goal" -> maze.setGoal(tile);
		case "Recharger" -> maze.setRecharger(tile);
		default -> maze.setTile(tile, maze.getTile(tile.x, tile.y) == Tile.WALL ? Tile.FLOOR : Tile.WALL);
		}
		changed();
	}

	/**
	 * Runs the strategy class entered as a new bot from the maze's start.
	 */
	private void run() {
		if (bot != null) {
			bot.stop();
		}
		try {
			bot = new VirtualBot(maze, strategy.getText().trim(), System.out);
		} catch (Exception e) {
			bot = null;
			panel.setBots(Map.of());
			JOptionPane.showMessageDialog(this, "Cannot load strategy \"" + strategy.getText().trim() + "\".",
					"Cannot Run", JOptionPane.ERROR_MESSAGE);
			return;
		}
		panel.setBots(Map.of(bot, Color.RED));
		bot.start();
	}

	/**
	 * Shows the maze's and the bot's state in the status line, and repaints the maze.
	 */
	private void update() {
		int cost = maze.getEstimatedCost();
		String text = String.format("%s, seed %s, file %s, walls %.1f%%, cost %s", maze.getTypeName(),
				maze.getSeed() < 0 ? "-" : maze.getSeed(), Objects.toString(maze.getFileName(), "-"),
				100 * maze.getWallRatio(),
				cost == Integer.MAX_VALUE ? "none" : cost);
		if (bot != null) {
			text += String.format(" | %s: %d ticks, %s", bot.getBotName(), bot.getTicks(), bot.getStatus().getLabel());
		}
		status.setText(text);
		panel.repaint();
	}
}
