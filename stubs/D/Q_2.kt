// Stand-in for the indication that Compose's clickable node takes (shortened name): only passed on.
package D

interface Q_2
