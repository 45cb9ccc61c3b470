// Stand-in for Compose's Indication (shortened name, no served package): only passed on.
package D

interface Q_2
